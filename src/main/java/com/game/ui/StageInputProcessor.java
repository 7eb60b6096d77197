/*
 * Tracks at most one pressed actor and the pointer that pressed it. The release goes to that actor
 * wherever the finger is when it lifts.
 */
package com.game.ui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Presses the Pressable actor under a touch and releases it when that touch ends; both events are
 * consumed. Every other event passes on to the stage.
 */
public final class StageInputProcessor extends InputAdapter {
    private final Stage stage;
    private final Vector2 point = new Vector2();
    private Pressable pressed;
    private int pressedPointer;

    public StageInputProcessor(Stage stage) {
        this.stage = stage;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // point is reused and converted in place from screen pixels, with y running down, to stage
        // units, with y running up.
        stage.screenToStageCoordinates(point.set(screenX, screenY));
        Actor actor = stage.hit(point.x, point.y, true);
        if (!(actor instanceof Pressable)) return false;
        // A second press on another Pressable replaces the first one without releasing it.
        pressed = (Pressable) actor;
        pressedPointer = pointer;
        pressed.onPress();
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pressed == null || pointer != pressedPointer) return false;
        Pressable released = pressed;
        // pressed is cleared before onRelease, so the processor is already idle while the actor
        // reacts. A press started from inside onRelease is therefore not wiped out afterwards.
        pressed = null;
        released.onRelease();
        return true;
    }
}
