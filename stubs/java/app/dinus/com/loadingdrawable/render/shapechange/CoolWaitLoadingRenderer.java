/* Stand-in for LoadingDrawable (app.dinus.com.loadingdrawable): three dots in a row that swell and shrink one after another. */
package app.dinus.com.loadingdrawable.render.shapechange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import app.dinus.com.loadingdrawable.render.LoadingRenderer;

public class CoolWaitLoadingRenderer extends LoadingRenderer {

    private static final int[] COLORS = {0xFFFF9800, 0xFFFFB74D, 0xFFFFE0B2};
    private static final float MIN_SCALE = 0.3f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mProgress;
    private int mAlpha = 255;

    private CoolWaitLoadingRenderer(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void draw(Canvas canvas, Rect bounds) {
        float maxRadius = Math.min(bounds.width() / 6f, bounds.height() / 2f);
        float left = bounds.exactCenterX() - 3 * maxRadius;
        float cy = bounds.exactCenterY();
        for (int i = 0; i < 3; i++) {
            // Each dot runs a third of a cycle behind the one before it.
            float phase = (mProgress + 1f - i / 3f) % 1f;
            float swell = (float) (1 - Math.cos(2 * Math.PI * phase)) / 2f;
            float radius = maxRadius * (MIN_SCALE + (1 - MIN_SCALE) * swell);
            mPaint.setColor(COLORS[i]);
            mPaint.setAlpha(Color.alpha(COLORS[i]) * mAlpha / 255);
            canvas.drawCircle(left + maxRadius * (2 * i + 1), cy, radius, mPaint);
        }
    }

    @Override
    protected void computeRender(float progress) {
        mProgress = progress;
    }

    @Override
    protected void setAlpha(int alpha) {
        mAlpha = alpha;
    }

    @Override
    protected void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public CoolWaitLoadingRenderer build() {
            return new CoolWaitLoadingRenderer(mContext);
        }
    }
}
