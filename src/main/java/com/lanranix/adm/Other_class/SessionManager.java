/*
 * Stores the signed-in user's five fields under fixed keys in a private preferences file. It reads
 * them back either all at once as a map or one key at a time.
 */
package com.lanranix.adm.Other_class;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps the signed-in user in the app's preferences.
 */
public class SessionManager {
    private static final String PREF_NAME = "LanranixSession";
    /**
     * The order matters: createLoginSession pairs these keys with its arguments by position, so
     * USER_ID takes user_id and USER_TELNO takes telno.
     */
    private static final String[] KEYS = {"USER_ID", "ACCOUNT_ID", "USER_NAME", "USER_EMAIL", "USER_TELNO"};
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String user_id, String account_id, String name, String email, String telno) {
        String[] values = {user_id, account_id, name, email, telno};
        SharedPreferences.Editor editor = pref.edit();
        for (int i = 0; i < KEYS.length; i++) {
            editor.putString(KEYS[i], values[i]);
        }
        // commit writes the values before it returns, so a read made straight after login sees the
        // new values.
        editor.commit();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        for (String key : KEYS) {
            // A key that was never saved comes back as an empty string, not null, so the map
            // always holds all five keys.
            user.put(key, pref.getString(key, ""));
        }
        return user;
    }

    public String getPreferences(Context context, String key) {
        return pref.getString(key, "");
    }
}
