/*
 * Holds one learner's state: the user, settings, menu language, current language pair, per-word
 * and per-verb statistics profiles, and two session histories (vocabulary and verb). Word and verb
 * profiles are keyed by their word string. The create methods add a fresh profile only when the
 * key is absent, while the add methods replace any existing entry. The constructor seeds each
 * session list with a session at index 0, which the getCurrent methods return. toXMLElement writes
 * the child sections in a fixed order and fromXMLElement reads them back by position, so the two
 * must change together.
 */
package com.belrenex.objects;

import com.belrenex.constants.VocabConstants;
import com.belrenex.main.MasterSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class UserProfile implements VocabConstants
{
	// Data Members
	private User user;
	private Settings settings = new Settings();
	private Language menuLanguage = new Language(ENGLISH);
	/**
	 * Initialised per instance from the MasterSettings singleton when the profile is constructed;
	 * fromXMLElement overwrites it with the stored pair when one parses.
	 */
	private LanguagePair currentLanguages = MasterSettings.getInstance().getLanguages();
	
	private HashMap<String, WordProfile> wordProfileMap;
	private HashMap<String, VerbProfile> verbProfileMap;
	private java.util.List<Session> vocabSessionList;
	private java.util.List<Session> verbSessionList;
	
	public UserProfile(String user) 
	{
		this.user = new User(user);
		wordProfileMap = new HashMap<String, WordProfile>();
		verbProfileMap = new HashMap<String, VerbProfile>();
		long time = System.currentTimeMillis();
		
		vocabSessionList = new ArrayList<Session>();
		// Seeds index 0 with a session stamped with the creation time; getCurrentVocabSession
		// depends on this entry existing.
		vocabSessionList.add(new Session(time, -1L, new Statistics()));
		
		verbSessionList = new ArrayList<Session>();
		verbSessionList.add(new Session(time, -1L, new Statistics()));
	}
	
	public User getUser() 
	{
		return user;
	}
	
	public void setUser(User user)
	{
		this.user = user;
	}

	public void createWordProfiles(Collection<VocabWord> words)
	{
		for (VocabWord vocabItem : words)
			createWordProfile(vocabItem);
	}
	
	public Session getCurrentVocabSession()
	{
		// Always index 0, the session made by the constructor; addVocabSession appends after it,
		// so an added session never becomes the current one.
		return vocabSessionList.get(0);
	}

	public Session getCurrentVerbSession()
	{
		return verbSessionList.get(0);
	}
	
	public void addVocabSession(Session session)
	{
		vocabSessionList.add(session);
	}
	
	public void addVerbSession(Session session)
	{
		verbSessionList.add(session);
	}
	
	public List<Session> getVocabSessions()
	{
		// Returns the backing list itself, so changes made by callers alter this profile's
		// history.
		return vocabSessionList;
	}
	
	public List<Session> getVerbSessions()
	{
		return verbSessionList;
	}
	
	public void addWordProfile(WordProfile wordProfile) 
	{
		// Replaces any profile already stored under the same word, discarding its statistics.
		wordProfileMap.put(wordProfile.getWord(),wordProfile);
	}
	
	public void createWordProfile(VocabWord vocabItem)
	{
		// Keeps an existing profile and its statistics; keys match only by exact string, so "Casa"
		// and "casa" get separate profiles.
		if (null == wordProfileMap.get(vocabItem.getWord()))
			wordProfileMap.put(vocabItem.getWord(), new WordProfile(vocabItem.getWord()));
	}
	
	public WordProfile getWordProfile(String name) 
	{
		return wordProfileMap.get(name);
	}
	
	public Collection<WordProfile> getWordProfiles() 
	{
		// A view backed by the map, so later additions and removals show through it.
		return wordProfileMap.values();
	}
	
	public void addVerbProfile(VerbProfile verbProfile)
	{
		verbProfileMap.put(verbProfile.getWord(), verbProfile);
	}
	
	public void createVerbProfile(VocabVerb vocabItem)
	{
		if (null == verbProfileMap.get(vocabItem.getWord()))
			verbProfileMap.put(vocabItem.getWord(), new VerbProfile(vocabItem.getWord()));
	}
	
	public VerbProfile getVerbProfile(String name)
	{
		return verbProfileMap.get(name);
	}
	
	public Collection<VerbProfile> getVerbProfiles()
	{
		return verbProfileMap.values();
	}
	
	public void removeVerbProfile(String name)
	{
		verbProfileMap.remove(name);
	}
	
	public Settings getSettings() 
	{
		return settings;
	}
	
	public void setSettings(Settings settings) 
	{
		this.settings = settings;
	}
	
	public Language getMenuLanguage() 
	{
		return menuLanguage;
	}
	
	public void setMenuLanguage(Language lang)
	{
		menuLanguage = lang;
	}
	
	public LanguagePair getCurrentLanguage() 
	{
		return currentLanguages;
	}

	public void setCurrentLanguages(LanguagePair currentLanguages) 
	{
		this.currentLanguages = currentLanguages;
	}
	
	public Element toXMLElement()
	{
		Element e = new Element(USER_PROFILE);
		
		e.setAttribute(PROFILE_NAME, user.getName());
		e.setAttribute(DEFAULT_MENU_LANGUAGE, menuLanguage.getLanguage());
		
		Element languageElem = getCurrentLanguage().toXMLElement();
		Element settingsElem = settings.toXMLElement();
		Element wordProfiles = new Element(WORD_PROFILES);
		Element verbProfiles = new Element(VERB_PROFILES);
		
		// Each profile is serialised on its own; if one throws, the stack trace is printed and
		// only that profile is left out of the output.
		for (Iterator<String> it = wordProfileMap.keySet().iterator(); it.hasNext();)
		{
			String key = it.next();
			try
			{
				WordProfile profile = wordProfileMap.get(key);
				wordProfiles.addContent(profile.toXMLElement());
			}
			catch (Exception exc)
			{
				exc.printStackTrace();
			}
		}
			
		for (Iterator<String> it = verbProfileMap.keySet().iterator(); it.hasNext();)
		{
			String key = it.next();
			try
			{
				VerbProfile profile = verbProfileMap.get(key);
				verbProfiles.addContent(profile.toXMLElement());
			}
			catch (Exception exc)
			{
				exc.printStackTrace();
			}
		}
			
		
		Element vocabSessionElements = new Element(VOCAB_SESSIONS);
		for (Iterator<Session> it = vocabSessionList.iterator(); it.hasNext();)
		{
			Session session = it.next();
			// Sessions whose statistics report unused are skipped, so a seeded current session
			// with no activity is not written.
			if (!session.getStatistics().unused())
				vocabSessionElements.addContent(session.toXMLElement());
		}
		
		Element verbSessionElements = new Element(VERB_SESSIONS);
		for (Iterator<Session> it = verbSessionList.iterator(); it.hasNext();)
		{
			Session session = it.next();
			if (!session.getStatistics().unused())
				verbSessionElements.addContent(session.toXMLElement());
		}
		
		// Child order is language, settings, word profiles, vocab sessions, verb sessions, verb
		// profiles; fromXMLElement reads these as indexes 0 to 5.
		e.addContent(languageElem);
		e.addContent(settingsElem);
		e.addContent(wordProfiles);
		e.addContent(vocabSessionElements);
		e.addContent(verbSessionElements);
		e.addContent(verbProfiles);
		
		return e;
	}
	
	public static UserProfile fromXMLElement(Element e) throws Exception
	{
		// The first two children are read by position, so an element with fewer than two children
		// makes list access throw.
		Element languageChild = (Element)e.getChildren().get(0);
		Element settingsChild = (Element)e.getChildren().get(1);
		
		UserProfile profile = new UserProfile(e.getAttribute(PROFILE_NAME).getValue());
		profile.setMenuLanguage(new Language(e.getAttribute(DEFAULT_MENU_LANGUAGE).getValue()));
		try
		{
			// If the stored language pair fails to parse, the profile falls back to the master
			// settings languages instead of failing the load.
			profile.setCurrentLanguages(LanguagePair.fromXMLElement(languageChild));
		}
		catch (Exception e1)
		{
			profile.setCurrentLanguages(MasterSettings.getInstance().getLanguages());
		}

		Settings settings = Settings.fromXMLElement(settingsChild);
		profile.setSettings(settings);
		
		// Each size check lets an element with fewer sections load; a missing section leaves that
		// part of the profile at its constructor defaults.
		if (e.getChildren().size() > 2)
		{
			Element wordProfileChild = (Element)e.getChildren().get(2);
			List wordProfiles = wordProfileChild.getChildren();
			
			for (int i=0;i<wordProfiles.size();i++)
			{
				Element child = (Element)wordProfiles.get(i);
				WordProfile wordProfile = WordProfile.fromXMLElement(child);
				// Entries that parse to null or to a profile without a word are skipped rather
				// than stored under a null key.
				if (null != wordProfile && null != wordProfile.getWord())
					profile.addWordProfile(wordProfile);
			}
		}
		
		if (e.getChildren().size() > 3)
		{
			Element sessionChild = (Element)e.getChildren().get(3);
			List sessions = sessionChild.getChildren();
			
			for (int i=0;i<sessions.size();i++)
			{
				Session session = Session.fromXMLElement((Element)sessions.get(i));
				// Appended after the session the constructor created, so loaded vocab sessions
				// occupy index 1 onward and the current session is a new one.
				profile.addVocabSession(session);
			}
		}
		
		if (e.getChildren().size() > 4)
		{
			Element sessionChild = (Element)e.getChildren().get(4);
			List sessions = sessionChild.getChildren();
			
			for (int i=0;i<sessions.size();i++)
			{
				Session session = Session.fromXMLElement((Element)sessions.get(i));
				profile.addVerbSession(session);
			}
		}

		if (e.getChildren().size() > 5)
		{
			Element verbProfileChild = (Element)e.getChildren().get(5);
			List verbProfiles = verbProfileChild.getChildren();
			
			for (int i=0;i<verbProfiles.size();i++)
			{
				Element child = (Element)verbProfiles.get(i);
				VerbProfile verbProfile = VerbProfile.fromXMLElement(child);
				if (null != verbProfile && null != verbProfile.getWord())
					profile.addVerbProfile(verbProfile);
			}
		}
		
		return profile;
	}
}
