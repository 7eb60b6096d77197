package com.solvezo.codeapi;

/**
 * The platform's callbacks: GameApp hands each of the game's calls on to one of these.
 */
public interface Listener
{
    void notifyFinish();

    void notifyMessage(String screen);

    void notifyScore(int network);

    void notifyLevel(int network);

    void notifyStart();

    void notifyPause();
}
