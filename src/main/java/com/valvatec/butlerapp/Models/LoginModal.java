/*
 * Gson fills the fields by name from the login JSON: the success flag and message at the top, then
 * the user's id, email and role, and a nested profile with contact and address fields. There are
 * only getters, so values stay as parsed. A key missing from the reply leaves its field null, or 0
 * for success.
 */
package com.valvatec.butlerapp.Models;

/**
 * Reply of the login call: success 1 with the user's data, or 0 with a message. UserProfileModal
 * reads the same user data.
 */
public class LoginModal {
    private int success;
    private String message;
    private UserdataBean userdata;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public UserdataBean getUserdata() {
        return userdata;
    }

    public static class UserdataBean {
        private String id;
        private String email;
        private String role;
        private ProfileBean profile;

        public String getId() {
            return id;
        }

        public String getEmail() {
            return email;
        }

        public String getRole() {
            return role;
        }

        public ProfileBean getProfile() {
            return profile;
        }
    }

    /**
     * Reached only through UserdataBean.getProfile(); it is null when the reply has no profile
     * object.
     */
    public static class ProfileBean {
        private String contact_name;
        private String contact_number;
        private String profile_image;
        private String address;
        private String city;
        private String state;
        private String zipcode;

        public String getContact_name() {
            return contact_name;
        }

        public String getContact_number() {
            return contact_number;
        }

        public String getProfile_image() {
            return profile_image;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getZipcode() {
            return zipcode;
        }
    }
}
