/*
 * Plays a GIF from a raw resource through Movie, measured to the frame size and drawn centred.
 * Each onDraw picks the frame from the elapsed uptime modulo the duration, then invalidates again
 * while the view is visible, so it keeps redrawing itself without a timer.
 */
package com.raldavia.scp.compents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放GIF资源的视图（android.graphics.Movie）
 */
public class GifView extends View {

    private Movie movie;
    private long movieStart = 0;

    public GifView(Context context) {
        super(context);
        init();
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Movie只能在软件层绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        // Resetting the start makes the new GIF begin at its first frame; requestLayout lets the
        // view resize to the new frame size.
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize respects the parent's limits, e.g. a 200 px wide GIF in an AT_MOST 150 spec
        // is measured at 150.
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // A start of 0 means not yet started, so the first frame actually drawn starts the clock.
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        // Elapsed time wraps by the duration: for a 1000 ms GIF, 2350 ms in shows time 350; a zero
        // duration, as for a single frame, stays at 0.
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
        movie.draw(canvas, (getWidth() - movie.width()) / 2f, (getHeight() - movie.height()) / 2f);
        if (getVisibility() == VISIBLE) {
            invalidate();
        }
    }
}
