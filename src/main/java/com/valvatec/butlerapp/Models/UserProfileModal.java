package com.valvatec.butlerapp.Models;

/**
 * Reply of getuserprofile: the same user data as the login reply.
 */
public class UserProfileModal {
    private int success;
    private String message;
    private LoginModal.UserdataBean userdata;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public LoginModal.UserdataBean getUserdata() {
        return userdata;
    }
}
