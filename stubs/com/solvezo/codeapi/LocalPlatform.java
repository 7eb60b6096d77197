/*
 * Stand-in for the platform's sign-in, sharing, ad and screen-tracking services, which do not run
 * here: a login signs in this machine's user on the chosen network, the rest is printed, and
 * finish ends the program.
 */
package com.solvezo.codeapi;

import com.badlogic.gdx.Gdx;
import com.game.core.GameApp;
import com.game.data.GameState;
import com.game.nav.LoginDialog;

public final class LocalPlatform implements Listener {

    @Override
    public void notifyFinish() {
        Gdx.app.exit();
    }

    @Override
    public void notifyMessage(String screen) {
        System.out.println("screen: " + screen);
    }

    @Override
    public void notifyScore(int network) {
        GameState.loggedIn = true;
        GameState.username = System.getProperty("user.name");
        GameState.scoreKey = GameState.username;
        GameState.loginState = network;
        System.out.println("signed in " + GameState.username + " on network " + network);
        ((LoginDialog) GameApp.getInstance().navigator).show2();
    }

    @Override
    public void notifyLevel(int network) {
        System.out.println("share: score " + GameState.score + " on network " + network);
    }

    @Override
    public void notifyStart() {
        System.out.println("ad: start");
    }

    @Override
    public void notifyPause() {
        System.out.println("ad: pause");
    }
}
