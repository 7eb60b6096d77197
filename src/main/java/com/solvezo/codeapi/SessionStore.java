/*
 * Persists a Twitter OAuth token pair and the signed-in user's name, id and mini avatar URL in
 * private shared preferences, and reads them back. Until saveSession has run, the name, id and
 * avatar getters return empty strings and getAccessToken returns null.
 */
package com.solvezo.codeapi;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.User;
import twitter4j.auth.AccessToken;

/**
 * Class providing session object.
 */
public final class SessionStore
{
    private final SharedPreferences.Editor editor;
    private final SharedPreferences prefs;

    public SessionStore(Context context)
    {
        prefs = context.getSharedPreferences("Twitter_Preferences",
                Context.MODE_PRIVATE);
        // The single editor is reused by each saveSession call.
        editor = prefs.edit();
    }

    /** Save twitter OAuth tokens and user details */
    public final void saveSession(AccessToken accessToken, User me)
    {
        editor.putString("auth_key", accessToken.getToken());
        editor.putString("auth_secret_key", accessToken.getTokenSecret());
        editor.putString("user_name", me.getName());
        // Appending an empty string turns the numeric id into text.
        editor.putString("TWEET_ID", me.getId() + "");
        // A null avatar URL is stored as the text null.
        editor.putString("TWEET_AVATAR",
                me.getMiniProfileImageURL() + "");
        editor.commit();
    }

    public final String getUserName()
    {
        return prefs.getString("user_name", "");
    }

    public final String getTweetId()
    {
        return prefs.getString("TWEET_ID", "");
    }

    public final String getTweetAvatar()
    {
        return prefs.getString("TWEET_AVATAR", "");
    }

    /** Get twitter OAuth access token */
    public final AccessToken getAccessToken()
    {
        String token = prefs.getString("auth_key", null);
        String secret = prefs.getString("auth_secret_key", null);

        AccessToken accessToken = null;
        // Both parts must be stored; otherwise null is returned.
        if (token != null && secret != null)
            accessToken = new AccessToken(token, secret);

        return accessToken;
    }
}
