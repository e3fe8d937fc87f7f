package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.UserListingDataModel;

/**
 * Reply of user_profile.php getuserlisting: the user's own listings under "data".
 */
public class UserListPOJO {

    @Expose
    @SerializedName("data")
    private UserListingDataModel data;

    public UserListingDataModel getData() {
        return data;
    }
}
