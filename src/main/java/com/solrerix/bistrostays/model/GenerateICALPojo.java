package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of listyourspace.php "generate_ical". "filename" is the full URL of the generated .ics
 * file, which the calendar screen shows and downloads.
 */
public class GenerateICALPojo {

    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("filename")
    private String filename;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getFilename() {
        return filename;
    }
}
