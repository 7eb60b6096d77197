/*
 * Opens a 960 by 640 window and runs a GameApp whose platform calls go to LocalPlatform; the
 * Lwjgl3Application constructor runs the game loop until the window closes.
 */
package com.game.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.game.core.GameApp;
import com.solvezo.codeapi.LocalPlatform;

/** Starts the game in a 960x640 window, with the local stand-in of the platform. */
public final class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Findball");
        config.setWindowedMode(960, 640);
        new Lwjgl3Application(new GameApp(new LocalPlatform()), config);
    }
}
