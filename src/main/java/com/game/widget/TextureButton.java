/*
 * Actor that draws one texture region, dims to 0.8 grey while pressed and tells a TapListener on
 * release.
 */
package com.game.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.ui.Pressable;
import com.game.ui.TapListener;

public final class TextureButton extends Actor implements Pressable {
    private TextureRegion texture;

    private TapListener listener;

    public TextureButton(TextureRegion texture) {
        super();
        this.texture = texture;
        float w = this.texture.getRegionWidth();
        // Absolute values keep the actor's size non-negative, so the region is drawn at its
        // natural size.
        if (w < 0) w = -w;
        float h = this.texture.getRegionHeight();
        if (h < 0) h = -h;
        this.setSize(w, h);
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
        // Release resets RGB to white, not to the colour from before the press, and then notifies
        // the listener if one is set.
        color.r = 1.0f;
        color.g = 1.0f;
        color.b = 1.0f;

        if (listener != null) {
            listener.onTap(this);
        }
    }

    public void setListener(TapListener listener) {
        this.listener = listener;
    }

    @Override
    public void draw(Batch batch, float alpha) {
        Color color = this.getColor();

        // tint with the actor color and apply alpha
        Color oldColor = batch.getColor().cpy();
        // The copy taken above lets the batch colour be restored after drawing; without it, every
        // later draw on this batch would keep this tint.
        batch.setColor(color.r, color.g, color.b, color.a * alpha);

        float x = this.getX();
        float y = this.getY();

        float scaleX = this.getScaleX();
        float scaleY = this.getScaleY();

        if (this.texture != null) {
            float angle = this.getRotation();
            // When unscaled and unrotated, the region is drawn at the actor's size directly.
            // Otherwise it is scaled and rotated around the actor's origin, which Actor places at
            // the bottom-left corner by default.
            if (scaleX == 1.0f && scaleY == 1.0f && angle == 0.0f) {
                batch.draw(this.texture, x, y, this.getWidth(), this.getHeight());
            } else {
                float anchorX = this.getOriginX();
                float anchorY = this.getOriginY();

                batch.draw(this.texture, x, y, anchorX, anchorY, this.getWidth(),
                        this.getHeight(), scaleX, scaleY, angle);
            }

        }

        // return to old color
        batch.setColor(oldColor);
        super.draw(batch, alpha);
    }
}
