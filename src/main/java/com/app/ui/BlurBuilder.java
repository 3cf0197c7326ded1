/*
 * A fluent builder: from gives a fresh instance, bitmap, radius and sampling set its state, and
 * blur reads them, so bitmap must be set before blur is called. The result is a new ARGB_8888
 * bitmap at the reduced size, not scaled back up, and the source pixels are only read.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap: scales it down by the sampling factor, then box-blurs it with the radius.
 */
public class BlurBuilder {
    private Bitmap bitmap;
    /**
     * Radius 1 averages up to three pixels along a line; sampling 1 keeps the full size.
     */
    private int radius = 1;
    private int sampling = 1;

    public static BlurBuilder from(Context context) {
        return new BlurBuilder();
    }

    public BlurBuilder bitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public BlurBuilder radius(int radius) {
        this.radius = radius;
        return this;
    }

    public BlurBuilder sampling(int sampling) {
        this.sampling = sampling;
        return this;
    }

    public Bitmap blur() {
        // Integer division floored at 1: a 101x50 bitmap with sampling 4 becomes 25x12.
        int width = Math.max(1, bitmap.getWidth() / sampling);
        int height = Math.max(1, bitmap.getHeight() / sampling);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        // Rows first, then columns, both in place on the same array, which together make a
        // two-dimensional box blur.
        boxBlur(pixels, width, height, true);
        boxBlur(pixels, width, height, false);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages each pixel with its radius neighbours along rows, or along columns.
     */
    private void boxBlur(int[] pixels, int width, int height, boolean rows) {
        // lines counts the rows or columns to walk and length the pixels in each; in a column,
        // pixel i sits at i * width + l.
        int lines = rows ? height : width;
        int length = rows ? width : height;
        // Each line is copied out first so the averages read unblurred values, not ones this pass
        // has already written back.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[rows ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n shrinks there: with radius 1, pixel 0
                // averages only pixels 0 and 1.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    // The unsigned shift keeps alpha in 0 to 255; the colour channels are masked
                    // instead.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Integer division truncates each channel's average, so alphas 255 and 254 give
                // 254.
                pixels[rows ? l * width + i : i * width + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
