/*
 * Two-state button that draws onTexture when on and offTexture when off. It starts off, flips on
 * each release and reports the new state to a SelectionListener.
 */
package com.game.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.ui.Pressable;
import com.game.ui.SelectionListener;

public final class ToggleButton extends Actor implements Pressable {
    private TextureRegion onTexture;
    private TextureRegion offTexture;
    private boolean on;
    private SelectionListener listener;

    public ToggleButton(TextureRegion onTexture, TextureRegion offTexture) {
        super();
        this.onTexture = onTexture;
        this.offTexture = offTexture;
        this.on = false;

        // The size comes from onTexture only, so an off region of a different size is stretched to
        // fit it.
        float w = this.onTexture.getRegionWidth();
        float h = this.onTexture.getRegionHeight();
        if (w < 0) w = -w;
        if (h < 0) h = -h;
        this.setSize(w, h);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        TextureRegion region = this.on ? this.onTexture : this.offTexture;
        Color color = this.getColor();

        // tint with the actor color and apply alpha
        Color oldColor = batch.getColor().cpy();
        // The batch colour copied above is restored after drawing, so this tint does not carry
        // over to later draws.
        batch.setColor(color.r, color.g, color.b, color.a * alpha);

        float x = this.getX();
        float y = this.getY();

        float scaleX = this.getScaleX();
        float scaleY = this.getScaleY();

        // A null region for the current state skips drawing, but the batch colour is still
        // restored.
        if (region != null) {
            float angle = this.getRotation();
            // When unscaled and unrotated, the region fills the actor's size directly; otherwise
            // it is scaled and rotated around the actor's origin.
            if (scaleX == 1.0f && scaleY == 1.0f && angle == 0.0f) {
                batch.draw(region, x, y, this.getWidth(), this.getHeight());
            } else {
                float anchorX = this.getOriginX();
                float anchorY = this.getOriginY();

                batch.draw(region, x, y, anchorX, anchorY, this.getWidth(),
                        this.getHeight(), scaleX, scaleY, angle);
            }
        }

        // return to old color
        batch.setColor(oldColor);
        super.draw(batch, alpha);
    }

    @Override
    public void onPress() {
     Color color = this.getColor();
        color.r = 0.8f;
        color.g = 0.8f;
        color.b = 0.8f;
    }

    @Override
    public void onRelease() {
      Color color = this.getColor();
        color.r = 1.0f;
        color.g = 1.0f;
        color.b = 1.0f;

        // The state flips before the listener call, so onToggle receives the new value; after the
        // first release that value is true.
        this.on = !this.on;

        if (this.listener != null) {
            this.listener.onToggle(this, this.on);
        }
    }

    /**
     * Changes the state without calling the listener.
     */
    public void setOn(boolean on) {
        this.on = on;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
