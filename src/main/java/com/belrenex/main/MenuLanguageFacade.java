/*
 * Loads the menu text for every menu language from a class-path XML resource on first use and
 * answers key lookups against one language's table. It also keeps the current language pair and
 * pushes each change to registered listeners. The instance is created lazily by getInstance, whose
 * constructor runs load, so the tables are fixed after the first call.
 */
package com.belrenex.main;

import com.belrenex.conjugators.AbstractConjugator;
import com.belrenex.interfaces.LanguageChangeListener;
import com.belrenex.objects.Language;
import com.belrenex.objects.LanguagePair;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class MenuLanguageFacade
{
  private static MenuLanguageFacade singletonMenu;
  /**
   * Maps a language's name attribute to its key-to-text table.
   */
  private HashMap<String, HashMap<String, String>> languageMap;
  /**
   * Private and never reassigned in this class, so getValue always reads the English table.
   */
  private String menuLanguage = "English";
  private LanguagePair currentLanguages = null;
  private ArrayList<String> languageList;
  private ArrayList<LanguageChangeListener> listeners;
  private HashMap<Language, AbstractConjugator> conjugatorMap;

  private MenuLanguageFacade()
  {   
    languageList = new ArrayList<String>();
    listeners = new ArrayList<LanguageChangeListener>();
    conjugatorMap = new HashMap<Language, AbstractConjugator>();
    load();
  }

  public static MenuLanguageFacade getInstance() 
  {
    if(singletonMenu==null)
    {
      singletonMenu = new MenuLanguageFacade();
    }
    return singletonMenu;
}

  

  /**
   * The menu languages that load found when the instance was created; empty if none loaded.
   */
  public Collection<String> getLanguages()
  {
    return languageMap.keySet();
  }

  public void registerLanguageChangeListener(LanguageChangeListener l)
  {
    listeners.add(l);
  }

  public void unregisterLanguageChangeListener(LanguageChangeListener l)
  {
    listeners.remove(l);
  }


  /**
   * Stores the pair before notifying, so a listener calling getCurrentLanguages sees the new pair;
   * listeners run in registration order.
   */
  public void setCurrentLanguages(LanguagePair pair)
  {
    currentLanguages = pair;
    for(int x=0;x<listeners.size();x++)
    {
      listeners.get(x).languageChanged(pair);
    }
  }

  public String getMenuLanguage()
  {
    return menuLanguage;
  }

 public LanguagePair getCurrentLanguages()
 {
   return currentLanguages;
 }

  public String getValue(String keyName)
  {
    // Returns null when the menu language has no table or the key is missing from it.
    return languageMap!=null && languageMap.get(menuLanguage)!=null ? languageMap.get(menuLanguage).get(keyName) : null;
  }

  private void load()
  {
    languageMap = new HashMap<String, HashMap<String, String>> ();
    try
    {
      // Any failure opening or parsing the resource is caught by the outer handler, leaving
      // languageMap empty.
      InputStream is = ClassLoader.getSystemClassLoader().getResourceAsStream("com/belrenex/resource/language.xml");
      SAXBuilder builder = new SAXBuilder();
      Document document = builder.build(is);
      Element root = document.getRootElement();
      Element lang = null;
      for (Iterator languageEl = root.getChildren().iterator(); languageEl.hasNext();)
      {
        lang = (Element)languageEl.next();
        HashMap<String, String> h = new HashMap<String, String>();
        try
        {
          for (Iterator entries = lang.getChildren().iterator(); entries.hasNext();)
          {
            Element current = (Element)entries.next();
            // entries without a value attribute map to their own name
            if (current.getAttribute("value")!=null)
              h.put(current.getName(), current.getAttribute("value").getValue());
            else
              h.put(current.getName(), current.getName());
          }
          // A language without a name attribute throws here and is skipped by the inner catch; one
          // with a duplicate name replaces the earlier table in the map but is listed twice in
          // languageList.
          languageList.add(lang.getAttribute("name").getValue());
          languageMap.put(lang.getAttribute("name").getValue(), h);
        }
        catch (Exception moe)
        {
          System.out.println("Unable to load word:" + lang);
          moe.printStackTrace();
        }
      }
    }
    catch (Exception ae)
    {
      System.out.println("Error loading languages.xml");
      ae.printStackTrace();
    }
  }



}
