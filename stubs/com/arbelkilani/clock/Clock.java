// Small working replacement of an outside clock-view library (not served by any registry here),
// written for this project. Only the members this app uses.
package com.arbelkilani.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;
import java.util.Locale;

/**
 * Draws the current time, analog or digital, in one colour, and redraws itself each second while
 * attached and shown. In live wallpaper mode it is drawn off-screen by its owner and schedules
 * nothing itself.
 */
public class Clock extends View {
    private static final int DEFAULT_SIZE_DP = 200;

    private boolean analog = true;
    private int color = Color.WHITE;
    private boolean showSeconds = true;
    private boolean showNumbers = false;
    private boolean use24Hour = true;
    private String emoji;
    private boolean liveWallpaperClock;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable tick = this::invalidate;

    public Clock(Context context) {
        this(context, null);
    }

    public Clock(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAnalog(boolean analog) {
        this.analog = analog;
        invalidate();
    }

    public boolean isAnalog() {
        return analog;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setShowSeconds(boolean show) {
        this.showSeconds = show;
        invalidate();
    }

    public boolean isShowSeconds() {
        return showSeconds;
    }

    public void setShowNumbers(boolean show) {
        this.showNumbers = show;
        invalidate();
    }

    public boolean isShowNumbers() {
        return showNumbers;
    }

    public void set24Hour(boolean use24Hour) {
        this.use24Hour = use24Hour;
        invalidate();
    }

    public boolean is24Hour() {
        return use24Hour;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
        invalidate();
    }

    public String getEmoji() {
        return emoji;
    }

    public void setLiveWallpaperClock(boolean live) {
        this.liveWallpaperClock = live;
        if (live) {
            removeCallbacks(tick);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
        int w = side(widthMeasureSpec, def);
        int h = side(heightMeasureSpec, def);
        int size;
        if (w < 0 && h < 0) {
            size = def;
        } else if (w < 0) {
            size = h;
        } else if (h < 0) {
            size = w;
        } else {
            size = Math.min(w, h);
        }
        setMeasuredDimension(size, size);
    }

    /** The size one spec allows, or -1 when it leaves the size open. */
    private static int side(int spec, int def) {
        int mode = MeasureSpec.getMode(spec);
        int size = MeasureSpec.getSize(spec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        }
        if (mode == MeasureSpec.AT_MOST) {
            return Math.min(def, size);
        }
        return -1;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            invalidate();
        } else {
            removeCallbacks(tick);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth(), getHeight());
        if (size > 0) {
            Calendar now = Calendar.getInstance();
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            if (analog) {
                drawAnalog(canvas, now, cx, cy, size);
            } else {
                drawDigital(canvas, now, cx, cy, size);
            }
        }
        scheduleNextTick();
    }

    /** Redraws at the start of the next second, only while attached and shown. */
    private void scheduleNextTick() {
        removeCallbacks(tick);
        if (liveWallpaperClock || !isAttachedToWindow() || !isShown()) {
            return;
        }
        long delay = 1000 - (System.currentTimeMillis() % 1000);
        postDelayed(tick, delay);
    }

    private void drawAnalog(Canvas canvas, Calendar now, float cx, float cy, int size) {
        float radius = size / 2f * 0.92f;
        strokePaint.setColor(color);
        fillPaint.setColor(color);
        textPaint.setColor(color);

        // Face circle.
        strokePaint.setStrokeWidth(size * 0.02f);
        canvas.drawCircle(cx, cy, radius, strokePaint);

        if (showNumbers) {
            textPaint.setTextSize(size * 0.1f);
            textPaint.setFakeBoldText(false);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baselineShift = -(fm.ascent + fm.descent) / 2f;
            float r = radius * 0.8f;
            for (int n = 1; n <= 12; n++) {
                double angle = Math.toRadians(n * 30 - 90);
                float x = cx + (float) (Math.cos(angle) * r);
                float y = cy + (float) (Math.sin(angle) * r) + baselineShift;
                canvas.drawText(String.valueOf(n), x, y, textPaint);
            }
        } else {
            for (int i = 0; i < 60; i++) {
                boolean hourMark = i % 5 == 0;
                float inner = radius * (hourMark ? 0.82f : 0.9f);
                float outer = radius * 0.96f;
                strokePaint.setStrokeWidth(size * (hourMark ? 0.015f : 0.006f));
                double angle = Math.toRadians(i * 6);
                float cos = (float) Math.cos(angle);
                float sin = (float) Math.sin(angle);
                canvas.drawLine(cx + cos * inner, cy + sin * inner, cx + cos * outer, cy + sin * outer,
                        strokePaint);
            }
        }

        if (emoji != null && !emoji.isEmpty()) {
            textPaint.setTextSize(size * 0.12f);
            canvas.drawText(emoji, cx, cy + radius * 0.5f, textPaint);
        }

        int hour = now.get(Calendar.HOUR);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);

        float hourAngle = (hour + minute / 60f) * 30f;
        float minuteAngle = (minute + second / 60f) * 6f;
        drawHand(canvas, cx, cy, hourAngle, radius * 0.5f, size * 0.035f);
        drawHand(canvas, cx, cy, minuteAngle, radius * 0.72f, size * 0.025f);
        if (showSeconds) {
            drawHand(canvas, cx, cy, second * 6f, radius * 0.82f, size * 0.01f);
        }
        canvas.drawCircle(cx, cy, size * 0.03f, fillPaint);
    }

    private void drawHand(Canvas canvas, float cx, float cy, float degrees, float length, float width) {
        double angle = Math.toRadians(degrees - 90);
        strokePaint.setStrokeWidth(width);
        canvas.drawLine(cx, cy, cx + (float) (Math.cos(angle) * length),
                cy + (float) (Math.sin(angle) * length), strokePaint);
    }

    private void drawDigital(Canvas canvas, Calendar now, float cx, float cy, int size) {
        int hour = now.get(Calendar.HOUR_OF_DAY);
        boolean pm = hour >= 12;
        if (!use24Hour) {
            hour = hour % 12;
            if (hour == 0) {
                hour = 12;
            }
        }
        String text = showSeconds
                ? String.format(Locale.US, "%02d:%02d:%02d", hour, now.get(Calendar.MINUTE),
                        now.get(Calendar.SECOND))
                : String.format(Locale.US, "%02d:%02d", hour, now.get(Calendar.MINUTE));

        // Fit the widest text of this form into 85% of the side.
        textPaint.setColor(color);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(100f);
        float sampleWidth = textPaint.measureText(showSeconds ? "88:88:88" : "88:88");
        float textSize = sampleWidth > 0 ? 100f * size * 0.85f / sampleWidth : size * 0.2f;
        textSize = Math.min(textSize, size * 0.4f);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = cy - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, cx, baseline, textPaint);

        if (!use24Hour) {
            textPaint.setFakeBoldText(false);
            textPaint.setTextSize(textSize * 0.4f);
            canvas.drawText(pm ? "PM" : "AM", cx, baseline + textSize * 0.6f, textPaint);
        }
    }
}
