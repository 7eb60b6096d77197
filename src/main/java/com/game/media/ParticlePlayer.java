/*
 * Copies the loaded effect so each player has its own emitters and leaves the shared one alone;
 * render advances it by the frame's delta and draws it on a batch that must already be begun.
 */
package com.game.media;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

/**
 * One run of the loaded particle effect at a given point.
 */
public final class ParticlePlayer {
    private final ParticleEffect effect;

    public ParticlePlayer(ParticleEffect particles) {
        effect = new ParticleEffect(particles);
    }

    public void playAt(float x, float y) {
        effect.setPosition(x, y);
        effect.start();
    }

    public void render(Batch batch) {
        effect.draw(batch, Gdx.graphics.getDeltaTime());
    }
}
