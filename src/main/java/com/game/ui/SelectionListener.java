/*
 * Receives a Pressable together with whether it was switched on or off.
 */
package com.game.ui;

public interface SelectionListener {
    void onToggle(Pressable obj, boolean on);
}
