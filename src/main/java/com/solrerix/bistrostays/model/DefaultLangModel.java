package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One app language of languagelist.php. toString gives the title, which the language spinner
 * shows.
 */
public class DefaultLangModel {

    @Expose
    @SerializedName("language_id")
    private String languageId;

    @Expose
    @SerializedName("language_title")
    private String languageTitle;

    public String getLanguageId() {
        return languageId;
    }

    public String getLanguageTitle() {
        return languageTitle;
    }

    @Override
    public String toString() {
        return languageTitle;
    }
}
