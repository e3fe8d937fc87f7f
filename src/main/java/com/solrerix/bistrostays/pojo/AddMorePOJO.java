package com.solrerix.bistrostays.pojo;

/**
 * One row of the invite-by-email list: the address typed in the row and the error text to show
 * on it ("" when there is none). Not a JSON model.
 */
public class AddMorePOJO {

    private String data = "";
    private String error = "";

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
