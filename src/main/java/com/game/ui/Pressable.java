/*
 * Lets an actor react first to being pressed and then to being released.
 */
package com.game.ui;

/**
 * An actor that StageInputProcessor presses on touch down and releases on touch up.
 */
public interface Pressable {
    void onPress();

    void onRelease();
}
