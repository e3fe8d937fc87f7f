/*
 * Gson fills two independent lists from one reply. Neither field has a default, so a missing key
 * makes its getter return null rather than an empty list.
 */
package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.DefaultCurrModel;
import com.solrerix.bistrostays.model.DefaultLangModel;

import java.util.List;

/**
 * Reply of languagelist.php: the active languages and currencies offered in account settings.
 */
public class LangCurrPOJO {

    @Expose
    @SerializedName("lang_array_list")
    private List<DefaultLangModel> langArrayList;

    @Expose
    @SerializedName("curr_array_list")
    private List<DefaultCurrModel> currArrayList;

    public List<DefaultLangModel> getLangArrayList() {
        return langArrayList;
    }

    public List<DefaultCurrModel> getCurrArrayList() {
        return currArrayList;
    }
}
