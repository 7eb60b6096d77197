/*
 * Shows or hides this group. hide calls the single close listener every time, even if the panel is
 * already hidden; show never calls it, and setting a listener replaces the previous one.
 */
package com.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A panel laid over the board; hiding it tells its close listener.
 */
public class OverlayPanel extends Group {
    public interface CloseListener {
        void onClose();
    }

    private CloseListener closeListener;

    public void show() {
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
        if (closeListener != null) closeListener.onClose();
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }
}
