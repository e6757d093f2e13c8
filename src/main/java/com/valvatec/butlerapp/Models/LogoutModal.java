package com.valvatec.butlerapp.Models;

/**
 * Reply of logout: success 1 or 0 and a message.
 */
public class LogoutModal {
    private int success;
    private String message;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
