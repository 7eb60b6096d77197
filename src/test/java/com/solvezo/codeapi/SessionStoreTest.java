/*
 * Checks on a Robolectric Android application that SessionStore keeps a login across instances.
 * One store saves an access token and a mocked user. A new store built on the same context then
 * reads back the name, the id as a string, the avatar address and the token pair. Robolectric
 * gives each test a fresh application, so the second test sees a store with nothing saved.
 */
package com.solvezo.codeapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import twitter4j.User;
import twitter4j.auth.AccessToken;

@RunWith(RobolectricTestRunner.class)
public class SessionStoreTest {

    @Test
    public void aSavedSessionReadsBackInANewStore() {
        Context context = RuntimeEnvironment.getApplication();
        User user = mock(User.class);
        when(user.getName()).thenReturn("Ann");
        when(user.getId()).thenReturn(42L);
        when(user.getMiniProfileImageURL()).thenReturn("https://example.org/ann.png");

        new SessionStore(context).saveSession(new AccessToken("token", "secret"), user);

        SessionStore store = new SessionStore(context);
        assertEquals("Ann", store.getUserName());
        // The numeric id 42L comes back as the string 42.
        assertEquals("42", store.getTweetId());
        assertEquals("https://example.org/ann.png", store.getTweetAvatar());
        assertEquals("token", store.getAccessToken().getToken());
        assertEquals("secret", store.getAccessToken().getTokenSecret());
    }

    @Test
    public void beforeAnySaveTheStoreIsEmpty() {
        SessionStore store = new SessionStore(RuntimeEnvironment.getApplication());
        assertEquals("", store.getUserName());
        assertEquals("", store.getTweetId());
        assertEquals("", store.getTweetAvatar());
        assertNull(store.getAccessToken());
    }
}
