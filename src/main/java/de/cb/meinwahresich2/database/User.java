/*
 * Reads and writes the signed-in user's name, thumbnail, token and login flag directly in the
 * private preferences file "mwi", with no in-memory copy.
 */
package de.cb.meinwahresich2.database;

import android.content.Context;
import android.content.SharedPreferences;

public class User {
    private String name;
    private String thumb;
    private String token;
    private Boolean isLoggedIn;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Context ctx;

    public User (Context ctx){
        this.ctx = ctx;
        prefs = ctx.getSharedPreferences("mwi", Context.MODE_PRIVATE);
        // A single editor is kept and reused, and each setter commits synchronously right away.
        editor = prefs.edit();
    }

    public String getName() {
        // Unset string values read as an empty string, and the login flag reads as false.
        return prefs.getString("USER_NAME", "");
    }

    public void setName(String name) {
        editor.putString("USER_NAME", name).commit();
    }

    public String getThumb() {
        return prefs.getString("USER_THUMB", "");
    }

    public void setThumb(String thumb) {
        editor.putString("USER_THUMB", thumb).commit();
    }

    public String getToken() {
        return prefs.getString("USER_TOKEN", "");
    }

    public void setToken(String token) {
        editor.putString("USER_TOKEN", token).commit();
    }

    public Boolean getIsLoggedIn() {
        return prefs.getBoolean("USER_LOGIN", false);
    }

    public void setIsLoggedIn(Boolean isLoggedIn) {
        editor.putBoolean("USER_LOGIN", isLoggedIn).commit();
    }
}
