/*
 * Shared mutable game state kept in static fields: score, level, login flags, a played-games
 * counter and display strings, read and changed directly by the screens and dialogs.
 */
package com.game.data;

public final class GameState {

    public static String scoreKey = "Findball_123";
    public static String username = "Findball_123";
    public static String sampleNameA = "Test Abc";
    public static String sampleNameB = "Test Abc";
    public static String sampleNameC = "Test Abc";

    public static int score = 0;
    public static int level = 1;
    public static boolean loggedIn = false;

    public static int gamesPlayed = 0;
    public static int loginState = 1;
}
