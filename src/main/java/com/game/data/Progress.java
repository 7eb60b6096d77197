package com.game.data;

/**
 * Holds a single int; MenuScreen stores a fresh one in Globals.progress.
 */
public final class Progress {
    public int value = 0;
}
