/*
 * Stores the user's login and location data in one private shared preferences file, one key per
 * value. Each setter writes its value and commits at once, so later readers see it, even through
 * another SessionManager instance. Getters return null when a key is missing, except the device
 * token, which returns an empty string, and the login flag, which returns false.
 */
package com.valvatec.butlerapp;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    /**
     * Every instance opens this one file name, so all of them share the same stored values.
     */
    public static final String PREFRENCES = "shared_preferences";

    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_IMAGE = "user_image";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String DEVICE_TOKEN = "device_token";
    public static final String USER_STATUS = "user_status";
    public static final String IS_USER_LOGIN = "user_login";


    SharedPreferences sharedPreferences;
    /**
     * Created together with the preferences and reused by every setter; commit writes
     * synchronously on the calling thread.
     */
    SharedPreferences.Editor editor;
    Context context;

    public SessionManager(Context context) {
        this.context = context;
        // In a new instance this field is always null here, so preferences and editor are fetched
        // on every construction.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(PREFRENCES, Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }

    }

    /**
     * Removes every key, after which isUserLogin returns false and getUserId returns null.
     */
    public void clearSessionManager() {
        editor.clear().commit();
    }

    public void setDeviceToken(String deviceToken){
        // commit finishes writing before it returns, so a read right after sees the new token.
        editor.putString(DEVICE_TOKEN, deviceToken).commit();;
    }
    public void setUserName(String userName){
        editor.putString(USER_NAME, userName).commit();;
    }
    public void setUserImage(String userImage){
        editor.putString(USER_IMAGE, userImage).commit();;
    }
    public void setUserId(String userId){
        editor.putString(USER_ID, userId).commit();;
    }
    public void setLatitude(String latitude){
        editor.putString(LATITUDE, latitude).commit();;
    }
    public void setLongitude(String longitude){
        editor.putString(LONGITUDE, longitude).commit();;
    }
    public void setUserStatus(String userStatus){
        editor.putString(USER_STATUS, userStatus).commit();;
    }

    /**
     * Read by isUserLogin, which also returns false when the flag was never set.
     */
    public void setIsUserLogin(boolean loginAs) {
        editor.putBoolean(IS_USER_LOGIN, loginAs).commit();
    }

    public String getDeviceToken() {
        // Empty string, not null, when no token was saved.
        return sharedPreferences.getString(DEVICE_TOKEN, "");
    }
    public String getLatitude() {
        return sharedPreferences.getString(LATITUDE, null);
    }
    public String getLongitude() {
        return sharedPreferences.getString(LONGITUDE, null);
    }
    public String getUserId() {
        return sharedPreferences.getString(USER_ID, null);
    }
    public String getUserName() {
        return sharedPreferences.getString(USER_NAME, null);
    }
    public String getUserImage() {
        return sharedPreferences.getString(USER_IMAGE, null);
    }
    public String getUserStatus() {
        return sharedPreferences.getString(USER_STATUS, null);
    }


    public boolean isUserLogin() {
        return sharedPreferences.getBoolean(IS_USER_LOGIN, false);
    }
}
