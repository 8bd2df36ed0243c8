/*
 * Draws a full background ring with a progress arc over it in a second color. setProgress animates
 * progress from its current value to the target over three seconds, redrawing and notifying the
 * listener on each frame. setDefaultProgress stops any animation and jumps back to empty. Only one
 * animator runs at a time, because each call cancels the previous one.
 */
package com.sollatia.archives.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that animates to the progress it is given (0-100) and reports every frame, the last
 * one exactly at the target.
 */
public class CustomCircleProgressBar extends View {

    public interface CustomProgressListener {
        void onProgressAnim(float progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private CustomProgressListener listener;
    private ValueAnimator animator;

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
    }

    public void setCustomProgressListener(CustomProgressListener listener) {
        this.listener = listener;
    }

    public void setProgress(int target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current value makes a new target continue from where the cancelled
        // animation stopped: a call with 40 and then one with 80 animates from wherever the first
        // run had reached up to 80.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(3000);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
            if (listener != null) {
                listener.onProgressAnim(progress);
            }
        });
        animator.start();
    }

    public void setDefaultProgress() {
        if (animator != null) {
            animator.cancel();
        }
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Inset by the stroke width so that the stroke, which is centered on the oval's edge,
        // stays inside the view.
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#1F86FF"));
        // 3.6 degrees per unit, so 50 sweeps 180 degrees and 100 sweeps the full circle; -90
        // starts the arc at the top.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
    }
}
