/* Stand-in for LoadingDrawable (app.dinus.com.loadingdrawable): a Drawable that shows a LoadingRenderer and starts/stops its animation. */
package app.dinus.com.loadingdrawable.render;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class LoadingDrawable extends Drawable implements Animatable {

    private final LoadingRenderer mLoadingRender;

    public LoadingDrawable(LoadingRenderer loadingRender) {
        mLoadingRender = loadingRender;
        mLoadingRender.attach(this);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (!bounds.isEmpty()) {
            mLoadingRender.draw(canvas, bounds);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mLoadingRender.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mLoadingRender.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) mLoadingRender.mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) mLoadingRender.mHeight;
    }

    @Override
    public void start() {
        mLoadingRender.start();
    }

    @Override
    public void stop() {
        mLoadingRender.stop();
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mLoadingRender.isRunning();
    }
}
