package com.valvatec.butlerapp.Models;

/**
 * Reply of uploadprofileimage (data is the new picture's URL) and of ButlerTrackingDetails.
 */
public class UploadProfileImageModal {
    private int success;
    private String message;
    private String data;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
