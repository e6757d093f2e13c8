package com.valvatec.butlerapp.Models;

/**
 * Reply of the accept, reject, pick-up and complete calls: success 1 or 0 and a message.
 */
public class AcceptModal {
    private int success;
    private String message;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
