package shadow;

/**
 * The look of a shadow: its colour, blur radius, vertical offset, spread and which corners are
 * rounded (one hex digit a corner: top left, top right, bottom right, bottom left).
 */
public class ShadowBuilder {
    int color;
    int radius;
    int offsetY;
    /**
     * Also serves as the corner radius in ShadowDrawable.
     */
    int spread;
    /**
     * E.g. 0x1100 rounds only the top corners; any non-zero digit counts as rounded.
     */
    int corners;

    public ShadowBuilder color(int color) {
        this.color = color;
        return this;
    }

    public ShadowBuilder radius(int radius) {
        this.radius = radius;
        return this;
    }

    public ShadowBuilder offsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public ShadowBuilder spread(int spread) {
        this.spread = spread;
        return this;
    }

    public ShadowBuilder corners(int corners) {
        this.corners = corners;
        return this;
    }
}
