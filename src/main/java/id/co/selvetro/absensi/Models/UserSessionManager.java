/*
 * Keeps the login session in the private SharedPreferences file "SessionLogin".
 * createUserLoginSession writes a logged-in flag and six strings, isUserLoggedIn reads the flag,
 * and checkLogin opens LoginActivity when the flag is absent. getUserDetails reads the six strings
 * back into a map, and logoutUser erases the whole file. All writes go through one Editor created
 * in the constructor.
 */
package id.co.selvetro.absensi.Models;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import id.co.selvetro.absensi.LoginActivity;

import java.util.HashMap;

public class UserSessionManager {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    /**
     * 0 is the value of Context.MODE_PRIVATE, so only this app can read the file.
     */
    int PRIVATE_MODE = 0;
    private static final String PREFER_NAME = "SessionLogin";
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";
    public static final String SES_NAME = "username";
    public static final String SES_FULLNAME = "fullname";
    public static final String SES_APPID = "appid";
    public static final String SES_CCODE = "ccode";
    public static final String SES_TOKEN = "token";
    public static final String SES_OPSI = "opsi";


    public UserSessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        // This one Editor is reused by both write methods, each of which commits right after its
        // changes.
        editor = pref.edit();
    }

    public void createUserLoginSession(String username, String fullname, String appid, String ccode, String token, String opsi){
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(SES_NAME, username);
        editor.putString(SES_FULLNAME, fullname);
        editor.putString(SES_APPID, appid);
        editor.putString(SES_CCODE, ccode);
        editor.putString(SES_TOKEN, token);
        editor.putString(SES_OPSI, opsi);
        // commit writes synchronously, so a read straight after it, such as isUserLoggedIn,
        // already sees the new session.
        editor.commit();
    }

    // Sends the user to the login screen when no session exists; returns true in that case
    public boolean checkLogin(){
        if(!this.isUserLoggedIn()){
            Intent i = new Intent(_context, LoginActivity.class);
            // NEW_TASK is needed when _context is not an Activity; CLEAR_TOP pops anything above
            // an existing LoginActivity in its task.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(i);
            return true;
        }
        return false;
    }

    public HashMap<String, String> getUserDetails(){

        HashMap<String, String> user = new HashMap<>();
        // Every map has all six keys; any value never written, e.g. everything after logoutUser,
        // comes back as null.
        user.put(SES_NAME, pref.getString(SES_NAME, null));
        user.put(SES_FULLNAME, pref.getString(SES_FULLNAME, null));
        user.put(SES_APPID, pref.getString(SES_APPID, null));
        user.put(SES_CCODE, pref.getString(SES_CCODE, null));
        user.put(SES_TOKEN, pref.getString(SES_TOKEN, null));
        user.put(SES_OPSI, pref.getString(SES_OPSI, null));
        return user;
    }

    public void logoutUser(){
        // Removes every key, the login flag included, so isUserLoggedIn then returns false; no
        // screen change happens here.
        editor.clear();
        editor.commit();
    }

    public boolean isUserLoggedIn(){
        // Defaults to false when the flag was never written or was cleared by logoutUser.
        return pref.getBoolean(IS_USER_LOGIN, false);
    }
}
