/*
 * Receives the Pressable that was tapped.
 */
package com.game.ui;

public interface TapListener {
    void onTap(Pressable obj);
}
