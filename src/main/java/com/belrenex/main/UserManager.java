/*
 * Keeps the user profiles in a name-keyed map and tracks which one is current, reading them from
 * and writing them back to an XML document whose root names the default profile. Both fields are
 * static and the map is created only by the private constructor, so getInstance must run before
 * loadUserProfiles or writeUserProfile. When loading fails, a fresh profile named default is added
 * and made current, so a first run without a profile file still has one.
 */
package com.belrenex.main;

import android.util.Log;

import com.belrenex.constants.VocabConstants;
import com.belrenex.objects.UserProfile;

import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

public class UserManager implements VocabConstants{
	private static UserProfile currentProfile;
	private static HashMap<String, UserProfile> profileMap;
        private static UserManager singleton;

        public static UserManager getInstance()
        {
            if(singleton==null)
            {
                singleton = new UserManager();
            }
            return singleton;
        }

        public static UserProfile getUserProfile()
        {
            return getInstance().getCurrentProfile();
        }
        
        public void initialize(InputSource is)
        {
            loadUserProfiles(is);
            Log.i("Loaded user profiles", "Loaded user profiles:"+profileMap );
        }

        public boolean isInitialized()
        {
            // True only once at least one profile is in the map, which any load, even a failed
            // one, ensures.
            return profileMap!=null && profileMap.keySet().size()>0;
        }



	private UserManager()
	{
		profileMap = new HashMap<String, UserProfile>();
	}
	
	public void createProfile(UserProfile profile)
	{
		// Keyed by user name, so a profile with an existing name replaces the stored one.
		profileMap.put(profile.getUser().getName(), profile);
	}
	
	public void setCurrentProfile(String profileName){
		// An unknown name sets the current profile to null.
		currentProfile = profileMap.get(profileName);
	}
	
	public UserProfile getCurrentProfile(){
		return currentProfile;
	}
	
	public void deleteProfile(String profileName){
		if(profileMap.keySet().size()<2) System.err.println("Tried to delete last profile.");
		else{
			profileMap.remove(profileName);
			if(currentProfile.getUser().getName().equals(profileName))
			{
				// Picks whichever profile the HashMap iterates first, not a fixed one.
				currentProfile = profileMap.values().iterator().next();
			}
		}
	}
	
	public Collection<String> getUsers()
	{
		return profileMap.keySet();
	}
	
	public static void loadUserProfiles(InputSource is)
	{
		try
		{
			SAXBuilder builder = new SAXBuilder(false);
			Document document = builder.build(is);
			Element root = document.getRootElement();
			String profileName = root.getAttributeValue("default");
			List profileChildren = root.getChildren();
			UserProfile tempProfile;
			Element next;
			for(int x=0;x<profileChildren.size();x++)
			{
				next = (Element)profileChildren.get(x);
                                tempProfile = UserProfile.fromXMLElement(next);
				profileMap.put(tempProfile.getUser().getName(), tempProfile);
			}
			
			// A missing default attribute selects the profile named default; if the chosen name is
			// absent, currentProfile is null, the next line throws, and the catch adds a new
			// default profile.
			currentProfile = profileMap.get(profileName==null ? "default" : profileName);
                        Log.i("Current Profile", "Current profile is "+currentProfile.getUser().getName());
		}
		catch(Exception ae)
		{
			System.err.println("If first use, please ignore the following: \nProfile not found due to "+ae);
			ae.printStackTrace();
			UserProfile temp = new UserProfile("default");
			currentProfile = temp;
			profileMap.put(temp.getUser().getName(),temp);
		}
	}
	
	public static void writeUserProfile(OutputStream os)
	{
		try
		{
			Document doc = new Document();
			Element root = new Element("Profiles");
			// Writing the current name as the default attribute lets the next load restore the
			// same current profile.
			root.setAttribute("default",currentProfile.getUser().getName());
			doc.setRootElement(root);
			String tempKey;
			UserProfile tempProfile;
			Iterator<String> iter = profileMap.keySet().iterator();
			while(iter.hasNext())
			{
				tempKey = iter.next();
				tempProfile = profileMap.get(tempKey);
				Element ele = tempProfile.toXMLElement();
				root.addContent(ele);
			}
			XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
			outputter.output(doc, os);
		}
		catch(Exception ae)
		{
			ae.printStackTrace();
		}
	}
}
