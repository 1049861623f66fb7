/* Stand-in for LoadingDrawable (app.dinus.com.loadingdrawable): the base of an animated loading picture, driven by a repeating progress 0..1. */
package app.dinus.com.loadingdrawable.render;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public abstract class LoadingRenderer {

    private static final long DURATION = 1333;
    private static final float SIZE_DP = 56f;

    private final ValueAnimator mAnimator;
    private Drawable mDrawable;

    /** The picture's own size, in pixels. */
    protected final float mWidth;
    protected final float mHeight;

    protected LoadingRenderer(Context context) {
        float size = SIZE_DP * context.getResources().getDisplayMetrics().density;
        mWidth = size;
        mHeight = size;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                computeRender((Float) animation.getAnimatedValue());
                if (mDrawable != null) {
                    mDrawable.invalidateSelf();
                }
            }
        });
    }

    /** The drawable that shows this picture and is redrawn on each step. */
    void attach(Drawable drawable) {
        mDrawable = drawable;
    }

    protected abstract void draw(Canvas canvas, Rect bounds);

    /** Moves the picture to this point of its cycle (0..1). */
    protected abstract void computeRender(float progress);

    protected abstract void setAlpha(int alpha);

    protected abstract void setColorFilter(ColorFilter cf);

    void start() {
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    void stop() {
        mAnimator.cancel();
        computeRender(0f);
    }

    boolean isRunning() {
        return mAnimator.isRunning();
    }
}
