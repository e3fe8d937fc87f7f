package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.LanguagesModel;

import java.util.List;

/**
 * Reply of user_profile.php languageList: the spoken languages a user or filter can pick.
 */
public class LanguagePOJO {

    @Expose
    @SerializedName("languages")
    private List<LanguagesModel> languages;

    public List<LanguagesModel> getLanguages() {
        return languages;
    }
}
