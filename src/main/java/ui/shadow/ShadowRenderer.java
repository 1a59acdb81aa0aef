/*
 * Holds the paints, path and colors used to draw shadows. The ambient and spot colors are black
 * with fixed alpha, and static arrays give the color slots and stop positions for the ambient and
 * spot gradients.
 */
package ui.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowRenderer {
    public static final int[] ambientGradientColors = new int[3];
    public static final float[] ambientGradientStops = {0.0f, 0.5f, 1.0f};
    public static final int[] spotGradientColors = new int[4];
    /**
     * The first two spot stops are both 0.0f, so the first two colors meet at the start with no
     * blend between them.
     */
    public static final float[] spotGradientStops = {0.0f, 0.0f, 0.5f, 1.0f};
    public final Paint ambientPaint;
    public final int ambientColor;
    public final Paint blurPaint;
    public final Paint clearPaint;
    public final Path shadowPath;
    public final Paint spotPaint;
    public final int spotColor;
    public final int umbraColor;

    public ShadowRenderer() {
        this.shadowPath = new Path();
        this.clearPaint = new Paint();
        this.ambientPaint = new Paint();
        // setAlphaComponent keeps the RGB and replaces the alpha: 68 of 255 is about 27 percent
        // opacity, 20 about 8 percent, and 0 is fully transparent black.
        this.ambientColor = androidx.core.graphics.ColorUtils.setAlphaComponent(Color.BLACK, 68);
        this.spotColor = androidx.core.graphics.ColorUtils.setAlphaComponent(Color.BLACK, 20);
        this.umbraColor = androidx.core.graphics.ColorUtils.setAlphaComponent(Color.BLACK, 0);
        this.ambientPaint.setColor(this.ambientColor);
        this.clearPaint.setColor(Color.TRANSPARENT);
        this.blurPaint = new Paint(Paint.DITHER_FLAG);
        this.blurPaint.setStyle(Paint.Style.FILL);
        // The Paint copy constructor takes blurPaint's dither flag and fill style, so this line
        // must come after blurPaint is set up.
        this.spotPaint = new Paint(this.blurPaint);
    }
}
