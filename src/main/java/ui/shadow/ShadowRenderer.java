package ui.shadow;

import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowRenderer {
    /**
     * Gradient color arrays start all zero and are shared by every renderer, so a change made by
     * one instance is seen by all.
     */
    public static final int[] ambientGradientColors = new int[3];
    public static final float[] ambientGradientStops = {0.0f, 0.5f, 1.0f};
    public static final int[] spotGradientColors = new int[4];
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
        Paint paint = new Paint();
        this.ambientPaint = paint;
        // Ambient, spot and umbra use the same opaque black with alpha 68, 20 and 0.
        this.ambientColor = androidx.core.graphics.ColorUtils.setAlphaComponent(-16777216, 68);
        this.spotColor = androidx.core.graphics.ColorUtils.setAlphaComponent(-16777216, 20);
        this.umbraColor = androidx.core.graphics.ColorUtils.setAlphaComponent(-16777216, 0);
        paint.setColor(this.ambientColor);
        this.clearPaint.setColor(0);
        // 4 is Paint.DITHER_FLAG
        Paint paint2 = new Paint(4);
        this.blurPaint = paint2;
        paint2.setStyle(Paint.Style.FILL);
        // Spot paint copies the dithered fill paint, so it has the same flag and style.
        this.spotPaint = new Paint(paint2);
    }
}
