/*
 * Gives screens empty lifecycle methods, so a subclass overrides only what it needs; render clears
 * the colour buffer to opaque black, so a subclass calls super.render first and then draws over
 * it.
 */
package com.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;

/**
 * Common base of the screens: render clears the screen before the screen draws its stage.
 */
public abstract class BaseScreen implements Screen {

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }
}
