/*
 * Wraps the animation's picture drawable and forwards bounds, size, alpha and colour filter to it.
 * Each draw rotates the canvas by the animation's current angle around the centre of the bounds,
 * draws the picture, then asks to be drawn again. The turning therefore goes on for as long as a
 * host keeps drawing it.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import loading.LoadingAnimation;

/**
 * Shows a loading animation, turned around its centre and drawn again while it is shown.
 */
public class LoadingDrawable extends Drawable {
    private final LoadingAnimation animation;

    public LoadingDrawable(LoadingAnimation animation) {
        this.animation = animation;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        animation.getPicture().setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // save and restore keep the rotation from reaching whatever the canvas draws next.
        canvas.save();
        canvas.rotate(animation.getDegrees(), bounds.exactCenterX(), bounds.exactCenterY());
        animation.getPicture().draw(canvas);
        canvas.restore();
        // Requests the next frame from inside draw, making the loop continuous; the angle is read
        // from the animation on every frame.
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return animation.getPicture().getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return animation.getPicture().getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        animation.getPicture().setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        animation.getPicture().setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the picture's own opacity.
        return PixelFormat.TRANSLUCENT;
    }
}
