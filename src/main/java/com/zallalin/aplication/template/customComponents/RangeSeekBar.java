/*
 * Thumb positions are kept as fractions from 0 to 1 of the range and turned into values only when
 * read or drawn, so setRangeValues puts the thumbs back at both ends. onTouchEvent writes the
 * fractions, onDraw maps them to pixels through toX, and the end of a drag calls playSelection,
 * which starts the song and posts playTick. playTick moves the marker by elapsed uptime and hands
 * over to stopAnimationSongPlay at the max thumb. Detaching from the window only drops the pending
 * tick.
 */
package com.zallalin.aplication.template.customComponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zallalin.aplication.template.helpers.MusicController;
import com.zallalin.aplication.template.models.music.CroppedMusic;
import com.zallalin.aplication.template.models.music.MusicFile;

/**
 * Two-thumb seek bar selecting a span between the values given to setRangeValues; the selected
 * values have the number type of the min (Integer for 0). Touch moves the nearer thumb. When a drag
 * ends, the selected span of the song given to setMusicFile (values taken as seconds) plays through
 * MusicController while a marker runs between the thumbs, until the end of the span or
 * stopAnimationSongPlay().
 */
public class RangeSeekBar<T extends Number> extends View {
    /**
     * Values of pressedThumb; -1 means no thumb is being dragged.
     */
    private static final int THUMB_MIN = 0;
    private static final int THUMB_MAX = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private T absoluteMin;
    private T absoluteMax;
    /**
     * onTouchEvent keeps normalizedMin at or below normalizedMax.
     */
    private double normalizedMin = 0;
    private double normalizedMax = 1;
    private int pressedThumb = -1;
    private MusicFile musicFile;
    private double playStart;
    /**
     * Marker position in range units; any negative value means no playback and no marker.
     */
    private double playPosition = -1;
    private long playStartTime;

    private final Runnable playTick = new Runnable() {
        @Override
        public void run() {
            // Taken from elapsed time, not from the player: with playStart 12 and 2500 ms gone,
            // the marker is at 14.5.
            playPosition = playStart + (SystemClock.uptimeMillis() - playStartTime) / 1000.0;
            // The max is read again on each tick, rounded to T's type, so the stop point is the
            // value shown on the thumb.
            if (playPosition >= getSelectedMaxValue().doubleValue()) {
                stopAnimationSongPlay();
                return;
            }
            invalidate();
            // About twenty redraws a second while playing.
            postDelayed(this, 50);
        }
    };

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density turns the dp sizes used below into pixels.
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Must be called before the bar draws or takes touches; until then absoluteMin is null and
     * both do nothing.
     */
    public void setRangeValues(T min, T max) {
        absoluteMin = min;
        absoluteMax = max;
        normalizedMin = 0;
        normalizedMax = 1;
        invalidate();
    }

    public T getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    public void setMusicFile(MusicFile musicFile) {
        this.musicFile = musicFile;
    }

    public void stopAnimationSongPlay() {
        removeCallbacks(playTick);
        playPosition = -1;
        // Pauses the shared player on every call, including touch-downs when nothing is playing.
        MusicController.getInstance().pauseMusic();
        invalidate();
    }

    /**
     * Linear mapping: with min 0 and max 60, the fraction 0.25 gives 15.
     */
    private double value(double normalized) {
        return absoluteMin.doubleValue() + normalized * (absoluteMax.doubleValue() - absoluteMin.doubleValue());
    }

    /**
     * The number type follows absoluteMin's class; any other class is rounded to an Integer, so
     * 14.6 becomes 15.
     */
    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        double v = value(normalized);
        Number n;
        if (absoluteMin instanceof Double) {
            n = v;
        } else if (absoluteMin instanceof Float) {
            n = (float) v;
        } else if (absoluteMin instanceof Long) {
            n = Math.round(v);
        } else {
            n = (int) Math.round(v);
        }
        return (T) n;
    }

    private float thumbRadius() {
        return 10 * density;
    }

    /**
     * Leaves one thumb radius at each side so the circles fit: width 220 px at density 1 gives r
     * 10, and 0.5 lands at 110.
     */
    private float toX(double normalized) {
        return (float) (thumbRadius() + normalized * (getWidth() - 2 * thumbRadius()));
    }

    private void playSelection() {
        if (musicFile == null) {
            return;
        }
        MusicFile song = new MusicFile();
        // A CroppedMusic is played from its original file, so the bar's values are read as seconds
        // of that file.
        song.path = musicFile instanceof CroppedMusic ? ((CroppedMusic) musicFile).originalPath : musicFile.path;
        MusicController.getInstance().setMusicFile(song);
        playStart = getSelectedMinValue().doubleValue();
        // Seconds to milliseconds: 14.5 becomes 14500.
        MusicController.getInstance().playSong((int) (playStart * 1000));
        // The clock starts after playSong, so playTick counts from when playback was asked for.
        playStartTime = SystemClock.uptimeMillis();
        playPosition = playStart;
        post(playTick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (absoluteMin == null) {
            return;
        }
        float r = thumbRadius();
        float cy = getHeight() / 2f;
        float minX = toX(normalizedMin);
        float maxX = toX(normalizedMax);
        paint.setStrokeWidth(4 * density);
        paint.setColor(Color.GRAY);
        canvas.drawLine(r, cy, getWidth() - r, cy, paint);
        paint.setColor(0xFF33B5E5);
        canvas.drawLine(minX, cy, maxX, cy, paint);
        // An empty range would divide by zero, so no marker is drawn then.
        if (playPosition >= 0 && absoluteMax.doubleValue() > absoluteMin.doubleValue()) {
            float x = toX((playPosition - absoluteMin.doubleValue()) / (absoluteMax.doubleValue() - absoluteMin.doubleValue()));
            paint.setColor(Color.RED);
            canvas.drawLine(x, cy - r, x, cy + r, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(minX, cy, r, paint);
        canvas.drawCircle(maxX, cy, r, paint);
        canvas.drawText(String.valueOf(getSelectedMinValue()), minX, cy - r - 4 * density, paint);
        canvas.drawText(String.valueOf(getSelectedMaxValue()), maxX, cy - r - 4 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (absoluteMin == null || !isEnabled()) {
            return false;
        }
        // Inverse of toX, clamped so touches in the side margins land on the ends.
        double n = Math.max(0, Math.min(1, (event.getX() - thumbRadius()) / (getWidth() - 2 * thumbRadius())));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimationSongPlay();
                double toMin = Math.abs(n - normalizedMin);
                double toMax = Math.abs(n - normalizedMax);
                // Picks the nearer thumb. On a tie with both thumbs at one spot, a touch to its
                // left takes the min and any other the max: both at 0.5, a touch at 0.3 moves the
                // min, so the thumbs can part.
                pressedThumb = toMin < toMax || (toMin == toMax && n < normalizedMin) ? THUMB_MIN : THUMB_MAX;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the drag over.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the pressed thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == THUMB_MIN) {
                    // The thumbs may meet but never cross.
                    normalizedMin = Math.min(n, normalizedMax);
                } else if (pressedThumb == THUMB_MAX) {
                    normalizedMax = Math.max(n, normalizedMin);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Plays only when a drag started on this view.
                if (pressedThumb != -1) {
                    pressedThumb = -1;
                    playSelection();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag ends without playing.
                pressedThumb = -1;
                return true;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending tick so it stops posting itself on a detached view; the player keeps
        // its state.
        removeCallbacks(playTick);
        super.onDetachedFromWindow();
    }
}
