/*
 * Fills its bounds with a rounded path in the paint colour, and the paint's shadow layer draws the
 * shadow.
 */
package shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A background of the given colour with the builder's shadow around it, its corners rounded by the
 * spread where the builder says.
 */
public class ShadowDrawable extends Drawable {
    private final ShadowBuilder builder;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShadowDrawable(ShadowBuilder builder, int color, float offsetX, float offsetY) {
        this.builder = builder;
        paint.setColor(color);
        // The blur comes from the builder's radius. The builder's offsetY is added to the offset
        // passed in, so 2 and 4 give 6.
        paint.setShadowLayer(builder.radius, offsetX, offsetY + builder.offsetY, builder.color);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        float r = builder.spread;
        int corners = builder.corners;
        float[] radii = new float[8];
        for (int i = 0; i < 4; i++) {
            // Corner i reads the hex digit at shift 12, 8, 4 and then 0. For example, corners
            // 0x1100 with spread 8 gives 8 for top left and top right, and 0 for the two bottom
            // corners.
            float corner = ((corners >> (12 - 4 * i)) & 0xF) != 0 ? r : 0;
            // Each corner gets the same x and y radius, in the pair order that addRoundRect
            // expects.
            radii[2 * i] = corner;
            radii[2 * i + 1] = corner;
        }
        Path path = new Path();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reports translucent because the shadow and the rounded corners leave pixels partly
        // covered.
        return PixelFormat.TRANSLUCENT;
    }
}
