/*
 * Holds app-wide settings parsed once from an XML source: the language pair, numeric file
 * identifiers, the conjugator class, user and version flags, and ad settings for the free version.
 * initialize builds the single instance and must run before getInstance is useful, because
 * getInstance only returns what initialize stored. After construction the values are read-only
 * except the first-use flag.
 */
package com.belrenex.main;

import com.belrenex.objects.LanguagePair;

import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class MasterSettings
{
    /**
     * Null until initialize runs; each initialize call replaces it.
     */
    private static MasterSettings instance;
    private LanguagePair languages;
    private int vocabFile, conjugatorFile, sentencesFile, lessonsFile;
    private boolean isSuperUser=false, isPaidVersion=false, isFirstUse=false;;
    private Class conjugatorClass;
    /**
     * Stays -1, and adwhirlId stays null, for the paid version, since init reads them only when
     * isPaidVersion is false.
     */
    private int adwhirlMinHeight=-1;
    private String adwhirlId;

    private MasterSettings(InputSource source)
    {
        init(source);
    }

    public static void initialize(InputSource source)
    {
            instance = new MasterSettings(source);
    }

    public boolean isFirstUse() {
        return isFirstUse;
    }

    public void setFirstUse(boolean firstUse) {
        isFirstUse = firstUse;
    }

    public static MasterSettings getInstance()
    {
            return instance;
    }

    public boolean isSuperUser()
    {
        return isSuperUser;
    }

    public boolean isPaidVersion()
    {
            return isPaidVersion;
    }

    public int getVocabFile()
    {
        return vocabFile;
    }

    public int getConjugatorFile()
    {
        return conjugatorFile;
    }

    public int getSentencesFile()
    {
        return sentencesFile;
    }

    public int getLessonsFile()
    {
        return lessonsFile;
    }

    public int getAdWhirlMinHeight()
    {
        return adwhirlMinHeight;
    }

    public String getAdwhirlId() {
        return adwhirlId;
    }

    public Class getConjugatorClass()
    {
        return conjugatorClass;
    }

    public LanguagePair getLanguages()
    {
        return languages;
    }

    /**
     * Children are read by position: 0 language pair, 1 vocab, 2 conjugator (file and class), 3
     * sentences, 4 super user, 5 paid version, optional 6 lessons. Reordering the XML reassigns values. Any failure
     * is only printed, leaving the fields read so far and defaults for the rest.
     */
    private void init(InputSource source)
    {
        try
        {
            SAXBuilder builder = new SAXBuilder();
            Document document = builder.build(source);
            Element masterElement = document.getRootElement();
            List masterList = masterElement.getChildren();
            languages = LanguagePair.fromXMLElement((Element)masterList.get(0));
            vocabFile=getFileValue((Element)masterList.get(1));
            conjugatorFile=getFileValue((Element)masterList.get(2));
            // The same child supplies the class name; Class.forName throws if it is absent or not
            // found, which skips every later field.
            conjugatorClass=Class.forName(((Element)masterList.get(2)).getAttributeValue("class"));
            sentencesFile=getFileValue((Element)masterList.get(3));
            // Boolean.valueOf gives true only for "true" in any letter case, and false for a
            // missing attribute.
            isSuperUser=Boolean.valueOf(((Element)masterList.get(4)).getAttributeValue("value"));
            isPaidVersion=Boolean.valueOf(((Element)masterList.get(5)).getAttributeValue("value"));
            if(!isPaidVersion)
            {
                adwhirlId=((Element)masterList.get(5)).getAttributeValue("AdWhirlId");
                // A missing or non-numeric AdWhirlMinHeight throws here, leaving the minimum
                // height at -1 and the lessons file at 0.
                adwhirlMinHeight=Integer.valueOf(((Element)masterList.get(5)).getAttributeValue("AdWhirlMinHeight"));
            }

            if(masterList.size()>6)
            {
                lessonsFile=getFileValue((Element)masterList.get(6));
            }

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Long.decode accepts decimal, "0x", "#" or leading-zero octal text, so "0x7f030001" and
     * "2130903041" give the same int; intValue keeps the low 32 bits of larger values, and a
     * missing attribute makes decode throw, aborting init.
     */
    private int getFileValue(Element masterElement)
    {
        String fileValue = masterElement.getAttributeValue("file");
        Long longValue = Long.decode(fileValue);
        return longValue.intValue();
    }
}
