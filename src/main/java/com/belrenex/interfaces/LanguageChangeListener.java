/*
 * Callback that MenuLanguageFacade.setCurrentLanguages calls with each newly set language pair.
 */
package com.belrenex.interfaces;

import com.belrenex.objects.LanguagePair;

public interface LanguageChangeListener
{
    public void languageChanged(LanguagePair newLanguages);
}
