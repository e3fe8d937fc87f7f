/*
 * Callback contract that passes implementers a new LanguagesModel value.
 */
package com.solrerix.bistrostays.interfaces;

import com.solrerix.bistrostays.model.LanguagesModel;

public interface LanguageInterface {
    void languageUpdated(LanguagesModel languagesValue);
}
