/*
 * Renders a 24-hour UTC clock face as an Android bitmap. drawFace paints the static layers: face
 * and glass discs, hour numerals, one coloured arc per trading session, optional curved labels and
 * minute markers, and a UTC caption. renderCached keeps the last face in the two object fields,
 * keyed by size, mode and sorted active session names, under a lock on the object. It redraws the
 * face only when that key changes or the bitmap was recycled. Each call then copies the face and
 * composites the hour hand, minute hand and hub onto the copy, so the cached face never carries
 * hands.
 */
package clockface

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import app.sessions.TradingSessions
import strings.StringUtils
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

object ClockFaceRenderer {
    /**
     * Last face drawn without hands; it is read and replaced only inside synchronized(this) in
     * renderCached, which also treats a recycled bitmap as a miss.
     */
    private var cachedBitmap: Bitmap? = null
    /**
     * Key the cached face was drawn for, for example "512|false|asia,london"; it is null until the
     * first draw.
     */
    private var cachedKey: String? = null

    /**
     * Angles are in radians, and screen y grows downward, so angle 0 points right, positive angles
     * turn clockwise and -π/2 points straight up.
     */
    fun polarPoint(cx: Float, cy: Float, radius: Float, angle: Float): Vec2 =
        Vec2(cx + radius * cos(angle), cy + radius * sin(angle))

    /**
     * Paints the hand-free face onto a new size×size bitmap, each layer drawn over the earlier
     * ones. activeKeys selects which session arcs get the gradient fill, and minimal drops the
     * session labels and minute markers. All radii are fractions of half the size, so the layout
     * scales with the bitmap.
     */
    fun drawFace(size: Int, activeKeys: Set<String>, minimal: Boolean): Bitmap {
        val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        val cx = size / 2f
        val cy = size / 2f
        val outerR = size / 2f * 0.99f
        val faceGradient = LinearGradient(
            cx, cy - outerR, cx, cy + outerR,
            0xFF2C2F35.toInt(), 0xFF181A1F.toInt(),
            Shader.TileMode.CLAMP
        )
        val facePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = faceGradient }
        canvas.drawCircle(cx, cy, outerR, facePaint)
        // Outer hairline rim around the whole face
        val outerRimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0x38FADBA3.toInt()
            style = Paint.Style.STROKE
            strokeWidth = 1f
        }
        // A 1px stroke is centred on its circle, so insetting the radius by half the width keeps
        // the rim between outerR - 1 and outerR, inside the face disc.
        canvas.drawCircle(cx, cy, outerR - 0.5f, outerRimPaint)
        val glassR = size / 2f * 0.80f
        val glassGradient = RadialGradient(
            cx, cy - glassR * 0.16f,
            glassR * 0.65f * 2f,
            intArrayOf(0xFF252932.toInt(), 0xFF1D2026.toInt()),
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
        val glassPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = glassGradient }
        canvas.drawCircle(cx, cy, glassR, glassPaint)
        // Glass inner rim
        val glassRimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0x24FADBA3.toInt()
            style = Paint.Style.STROKE
            strokeWidth = 1f
        }
        canvas.drawCircle(cx, cy, glassR, glassRimPaint)
        val numeralR = size / 2f * 0.895f
        val numPaintReg = Paint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG).apply {
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
            textAlign = Paint.Align.CENTER
            color = 0xD1EFF3F4.toInt()
        }
        val numPaintBold = Paint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG).apply {
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
            color = 0xFFFADBA3.toInt()
        }
        // Hour numerals 00 to 23 make one full turn starting at the top: for i = 6 the angle is
        // 6/24·2π − π/2 = 0, placing 06 at the right, and 12 lands at the bottom.
        for (i in 0 until 24) {
            val angle = (i / 24f) * 2f * PI.toFloat() - PI.toFloat() / 2f
            val nx = cx + numeralR * cos(angle)
            val ny = cy + numeralR * sin(angle)
            // Every sixth hour (00, 06, 12, 18) uses the bold paint and a larger size; the size is
            // set per iteration because both paints are shared across the loop.
            val isMajor = (i % 6 == 0)
            val paint = if (isMajor) numPaintBold else numPaintReg
            paint.textSize = if (isMajor) size / 2f * 0.082f else size / 2f * 0.062f
            val metrics = paint.fontMetrics
            // With CENTER alignment the x is already centred; shifting the baseline by half of
            // ascent plus descent (ascent is negative) centres the glyphs vertically on the
            // computed point.
            val textBaselineY = ny - (metrics.ascent + metrics.descent) / 2f
            canvas.drawText(StringUtils.pad(2, i.toString()), nx, textBaselineY, paint)
        }
        // Session ring radius; a full background track is drawn first, and the arcs reuse its
        // stroke width so they sit exactly on it.
        val ringR = size / 2f * 0.60f
        val ringBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0x33484B52
            style = Paint.Style.STROKE
            strokeWidth = size / 2f * 0.115f
        }
        canvas.drawCircle(cx, cy, ringR, ringBgPaint)
        val arcRect = RectF(cx - ringR, cy - ringR, cx + ringR, cy + ringR)
        // Sampled once so every session in this pass converts its local hours to UTC at the same
        // instant.
        val currentTime = System.currentTimeMillis()
        TradingSessions.sessions.forEach { session ->
            val startH = TradingSessions.toUtcHourAt(currentTime, session, session.startHourLocal, session.startMinuteLocal)
            val key = session.name
            val endH = TradingSessions.toUtcHourAt(currentTime, session, session.endHourLocal, 0)
            // Adding 24 before the modulo wraps sessions that cross midnight UTC: start 22 and end
            // 6 give (6 − 22 + 24) % 24 = 8 hours. Equal start and end give 0, which is raised to
            // half an hour, a 7.5° sweep.
            var dur = (endH - startH + 24f) % 24f
            if (dur < 0.5f) dur = 0.5f
            // Canvas arc angles are degrees clockwise from the right, so subtracting 90 puts hour
            // 0 at the top; startH 8 gives 8/24·360 − 90 = 30°.
            val startAngle = startH / 24f * 360f - 90f
            val sweep = dur / 24f * 360f
            val isActive = activeKeys.contains(key)
            val colors = zoneColors(key)
            val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeWidth = size / 2f * 0.115f
                strokeCap = Paint.Cap.ROUND
            }
            // The gradient spans the diagonal of the ring's bounding square, so active arcs pick
            // up the part of the gradient at their position on the ring.
            if (isActive) {
                arcPaint.shader = LinearGradient(
                    cx - ringR, cy - ringR, cx + ringR, cy + ringR,
                    colors.gradientStart, colors.gradientEnd,
                    Shader.TileMode.CLAMP
                )
            } else {
                arcPaint.color = colors.ringColor
            }
            canvas.drawArc(arcRect, startAngle, sweep, false, arcPaint)
        }
        if (!minimal) {
            val labelR = size / 2f * 0.610f
            val labelArcRect = RectF(cx - labelR, cy - labelR, cx + labelR, cy + labelR)
            val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG).apply {
                typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                letterSpacing = 0.10f
            }
            val currentTimeMs = System.currentTimeMillis()
            TradingSessions.sessions.forEachIndexed { index, session ->
                val startH = TradingSessions.toUtcHourAt(currentTimeMs, session, session.startHourLocal, session.startMinuteLocal)
                val key = session.name
                val rawEndH = TradingSessions.toUtcHourAt(currentTimeMs, session, session.endHourLocal, 0)
                var effectiveEndH = rawEndH
                // Only sessions listed after this one can cut its label arc short
                TradingSessions.sessions.forEachIndexed { i, other ->
                    if (i <= index) return@forEachIndexed
                    val otherStart = TradingSessions.toUtcHourAt(currentTimeMs, other, other.startHourLocal, other.startMinuteLocal)
                    // Only a later session whose start lies between this start and the current
                    // trimmed end shortens the label, and each match can only pull the end
                    // earlier. For example, a session from 7 to 16 with a later one starting at 12
                    // gets a label spanning 7 to 12. The comparison uses the raw hour values, not
                    // wrapped ones.
                    if (otherStart >= startH && otherStart < effectiveEndH) {
                        effectiveEndH = min(effectiveEndH, otherStart)
                    }
                }
                // Wrapped modulo 24 like the ring arc, so a label of a session that crosses
                // midnight UTC spans its whole arc.
                var dur = (effectiveEndH - startH + 24f) % 24f
                if (dur < 0.5f) dur = 0.5f
                val startAngle = startH / 24f * 360f - 90f
                val sweep = dur / 24f * 360f
                val isActive = activeKeys.contains(key)
                val colors = zoneColors(key)
                labelPaint.textSize = size / 2f * (0.062f)
                labelPaint.color = if (isActive) 0xFF181A1F.toInt() else colors.textColor
                labelPaint.alpha = 255
                // startAngle and sweep are degrees for Canvas, while sin needs radians, hence the
                // conversion.
                val midAngle = (startAngle + sweep / 2f) * PI.toFloat() / 180f
                val midSin = sin(midAngle)
                // A positive sine means the midpoint is below the centre, since screen y grows
                // downward; a clockwise path there would draw the label upside down.
                val flip = midSin > 0f
                // Angular inset in degrees trimmed from each end of the label arc so text stays
                // clear of the rounded caps. Even at the half-hour minimum sweep of 7.5° the
                // remaining extent stays positive, at about 1.77°.
                val inset = 2.864789f
                val arcStart = startAngle + inset
                val arcEnd = startAngle + sweep - inset
                val displayName = session.displayName.uppercase()
                val path = Path()
                if (flip) {
                    // Reversed direction for labels whose midpoint lies on the lower half
                    path.addArc(labelArcRect, arcEnd, -(arcEnd - arcStart))
                } else {
                    path.addArc(labelArcRect, arcStart, arcEnd - arcStart)
                }
                val pathMeasure = PathMeasure(path, false)
                val pathLen = pathMeasure.length
                val textW = labelPaint.measureText(displayName)
                // Centres the text along the path: a 100px path with 60px text gives an offset of
                // 20. Text longer than the path starts at 0 instead of a negative offset.
                val hOffset = (pathLen - textW) / 2f
                var labelHOffset = if (hOffset < 0f) 0f else hOffset
                val metrics = labelPaint.fontMetrics
                val vTextOffset = -(metrics.ascent + metrics.descent) / 2f // vertically centered
                canvas.drawTextOnPath(displayName, path, labelHOffset, vTextOffset, labelPaint)
            }
        }
        if (!minimal) {
            // Minute markers 00 to 55 in steps of five make one full turn between the session ring
            // and the hour numerals; for i = 3 the angle is 0, so 15 sits at the right.
            val minuteR = size / 2f * 0.710f
            val minutePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG).apply {
                typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL)
                textAlign = Paint.Align.CENTER
                textSize = size / 2f * 0.042f
                color = 0xFF747679.toInt()
                alpha = 165
            }
            for (i in 0 until 12) {
                val minute = i * 5
                val angle = (minute / 60f) * 2f * PI.toFloat() - PI.toFloat() / 2f
                val nx = cx + minuteR * cos(angle)
                val ny = cy + minuteR * sin(angle)
                val metrics = minutePaint.fontMetrics
                val textY = ny - (metrics.ascent + metrics.descent) / 2f
                canvas.drawText(StringUtils.pad(2, minute.toString()), nx, textY, minutePaint)
            }
        }
        // Only the rim of the centre disc is stroked; the glass fill beneath shows through it.
        val centerDiscR = size / 2f * 0.51f

        val discRimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0x1AFADBA3
            style = Paint.Style.STROKE
            strokeWidth = 1f
        }
        canvas.drawCircle(cx, cy, centerDiscR, discRimPaint)
        val utcPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG).apply {
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
            color = 0xFFFADBA3.toInt()
            textSize = size / 2f * 0.05f
            letterSpacing = 0.12f
            alpha = 216
        }

        val utcMetrics = utcPaint.fontMetrics
        // The caption's centre sits 20% of half the size above the face centre, vertically centred
        // the same way as the numerals.
        val utcY = cy - size / 2f * 0.20f - (utcMetrics.ascent + utcMetrics.descent) / 2f
        canvas.drawText("UTC", cx, utcY, utcPaint)

        return bmp
    }

    /**
     * Maps a session name to its gradient, ring and text colours; any name other than the three
     * listed gets the fallback set. drawFace passes session.name, the same string that activeKeys
     * is matched against.
     */
    fun zoneColors(key: String): ZoneColors = when (key) {
        "london" -> ZoneColors(
            gradientStart = 0xFF20D6CC.toInt(),
            gradientEnd = 0xFF19817B.toInt(),
            ringColor = 0xFF0E2E2C.toInt(),
            textColor = 0xFF7FE9E1.toInt()
        )
        "new_york" -> ZoneColors(
            gradientStart = 0xFFAEE8FF.toInt(),
            gradientEnd = 0xFF507A8F.toInt(),
            ringColor = 0xFF1A2A35.toInt(),
            textColor = 0xFFAEE8FF.toInt()
        )
        "asia" -> ZoneColors(
            gradientStart = 0xFFFADBA3.toInt(),
            gradientEnd = 0xFFB48A4A.toInt(),
            ringColor = 0xFF3A2E1C.toInt(),
            textColor = 0xFFFADBA3.toInt()
        )
        else -> ZoneColors(
            gradientStart = 0xFF20D6CC.toInt(),
            gradientEnd = 0xFF19817B.toInt(),
            ringColor = 0xFF484B52.toInt(),
            textColor = 0xFFEFF3F4.toInt()
        )
    }

    /**
     * Returns a new mutable bitmap of the face plus hands for the current UTC time; when
     * activeKeys is null, the active set is computed from the current time.
     */
    fun renderCached(
        size: Int,
        activeKeys: Set<String>?,
        minimal: Boolean
    ): Bitmap {
        val resolvedActiveKeys = activeKeys ?: TradingSessions.activeSessionKeys(System.currentTimeMillis())
        // Sorting makes the key independent of set iteration order, so {london, asia} and {asia,
        // london} at size 512 both give "512|false|asia,london".
        val key = "$size|$minimal|${resolvedActiveKeys.sorted().joinToString(",")}"
        // Lookup and replacement happen under one lock, so concurrent callers see the bitmap and
        // the key change together.
        val face = synchronized(this) {
            val cached = cachedBitmap
            if (cached == null || cached.isRecycled || cachedKey != key) {
                drawFace(size, resolvedActiveKeys, minimal).also {
                    cachedBitmap = it
                    cachedKey = key
                }
            } else {
                cached
            }
        }
        // Hands go onto a mutable copy so the shared cached face stays without them. If copy
        // returns null, a freshly drawn face is used, and that face is not stored in the cache.
        val bmp = face.copy(Bitmap.Config.ARGB_8888, true) ?: drawFace(size, resolvedActiveKeys, minimal)
        
        // --- DYNAMIC HANDS DRAW ---
        
        // 1. Hour hand
        val currentMs = System.currentTimeMillis()
        val hourBmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val hourCanvas = Canvas(hourBmp)
        val cx = size / 2f
        val cy = size / 2f
        // The dial is in UTC, so the calendar is read in UTC regardless of the device time zone.
        val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = currentMs }
        fun dayFraction(h: Int, m: Int, sec: Int) = (h + m / 60f + sec / 3600f) / 24f
        // The hour hand turns once per day to match the 24-hour dial: 18:00 gives 0.75·2π − π/2 =
        // π, pointing left toward 18.
        val hAngle = dayFraction(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND)) * 2f * PI.toFloat() - PI.toFloat() / 2f
        val hTip  = polarPoint(cx, cy, size / 2f * 0.310f, hAngle)
        // Adding π places the short tail opposite the tip, so the line passes through the centre.
        val hTail = polarPoint(cx, cy, size / 2f * 0.060f, hAngle + PI.toFloat())
        val hPaintOut = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFFADBA3.toInt(); style = Paint.Style.STROKE; strokeWidth = size / 2f * 0.024f; strokeCap = Paint.Cap.ROUND
        }
        hourCanvas.drawLine(hTail.x, hTail.y, hTip.x, hTip.y, hPaintOut)

        // 2. Minute hand
        val mMs    = System.currentTimeMillis()
        val minuteBmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val minuteCanvas = Canvas(minuteBmp)
        val mCal   = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = mMs }
        // The minute hand turns once an hour, with seconds as a fraction: 15:30 gives (15 +
        // 0.5)/60 ≈ 0.258 of a turn, just past the 15 marker.
        val mFrac  = (mCal.get(Calendar.MINUTE) + mCal.get(Calendar.SECOND) / 60f) / 60f
        val mAngle = mFrac * 2f * PI.toFloat() - PI.toFloat() / 2f
        val mTip   = polarPoint(cx, cy, size / 2f * 0.500f, mAngle)
        val mTail  = polarPoint(cx, cy, size / 2f * 0.060f, mAngle + PI.toFloat())
        val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFC24747.toInt(); style = Paint.Style.STROKE; strokeWidth = size / 2f * 0.012f; strokeCap = Paint.Cap.ROUND; alpha = 242
        }
        minuteCanvas.drawLine(mTail.x, mTail.y, mTip.x, mTip.y, mPaint)

        // 3. Center Dot
        val hubBmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val hubCanvas = Canvas(hubBmp)
        val hubR = size / 2f * 0.045f
        // The gradient centre is raised slightly above the hub centre, so the fill is not
        // symmetric about it.
        val hubGrad = RadialGradient(
            cx, cy - hubR * 0.20f, hubR * 0.60f * 2f,
            intArrayOf(0xFFFADBA3.toInt(), 0xFF19817B.toInt()), floatArrayOf(0f, 1f), Shader.TileMode.CLAMP
        )
        val hubBgPaint  = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = hubGrad }
        hubCanvas.drawCircle(cx, cy, hubR, hubBgPaint)
        val hubRimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFF181A1F.toInt(); style = Paint.Style.STROKE; strokeWidth = size / 2f * 0.0045f
        }
        hubCanvas.drawCircle(cx, cy, hubR, hubRimPaint)
        val hubCenterR = size / 2f * 0.013f
        val hubCenterPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF181A1F.toInt() }
        hubCanvas.drawCircle(cx, cy, hubCenterR, hubCenterPaint)

        // Layer the hands and hub over the face
        val finalCanvas = Canvas(bmp)
        val identity = Matrix()
        finalCanvas.drawBitmap(hourBmp, identity, null)
        finalCanvas.drawBitmap(minuteBmp, identity, null)
        finalCanvas.drawBitmap(hubBmp, identity, null)
        // The temporary layers are released once composited; the returned bitmap is a separate
        // copy, never the cached face.
        hourBmp.recycle(); minuteBmp.recycle(); hubBmp.recycle()

        return bmp
    }
}
