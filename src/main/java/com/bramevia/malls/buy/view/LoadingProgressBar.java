/*
 * Shows a loading dialog with an animated drawable and a transparent window background. onCreate
 * inflates the layout, builds a LoadingDrawable from a CoolWaitLoadingRenderer and puts it in the
 * image view. It also adds a touch listener that dismisses the dialog on a release outside the
 * content area. The animation runs only between onStart and onStop, and onCreate must run first
 * because it creates the drawable those two methods use.
 */
package com.bramevia.malls.buy.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.dinus.com.loadingdrawable.render.LoadingDrawable;
import app.dinus.com.loadingdrawable.render.shapechange.CoolWaitLoadingRenderer;

import com.bramevia.malls.buy.R;

public class LoadingProgressBar extends AlertDialog {
    private Context context;
    private View msgOperateMenuView;

    private LoadingDrawable mLoadingDrawable;

    public LoadingProgressBar(Context context) {
        // The context is kept because onCreate inflates the layout with it, not with the dialog's
        // own context.
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//加载布局文件
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        msgOperateMenuView = inflater.inflate(R.layout.loading_progressbar, null);
        setContentView(msgOperateMenuView);

        ImageView imageView = findViewById(R.id.loading_imgv);
        CoolWaitLoadingRenderer renderer=new  CoolWaitLoadingRenderer.Builder(context).build();
        mLoadingDrawable = new LoadingDrawable(renderer);
        imageView.setImageDrawable(mLoadingDrawable);

        // Only the layout's own views are visible.
        this.getWindow().setBackgroundDrawableResource(R.color.transparent);

        msgOperateMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // getTop, getBottom, getLeft and getRight are relative to the content view's
                // parent, while the event coordinates are relative to the root view that receives
                // the touch.
                int top = msgOperateMenuView.findViewById(R.id.rlcontent).getTop();
                int bottom = msgOperateMenuView.findViewById(R.id.rlcontent).getBottom();
                int left = msgOperateMenuView.findViewById(R.id.rlcontent).getLeft();
                int right = msgOperateMenuView.findViewById(R.id.rlcontent).getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                    // The edges count as inside, so a release exactly on the content border does
                    // not dismiss.
                    if (y < top || y > bottom || x < left || x > right) {//没有点击到
                        LoadingProgressBar.this.dismiss();
                    }
                }
                // Every event is consumed, including ACTION_DOWN, so the later ACTION_UP is still
                // delivered to this listener.
                return true;
            }
        });
    }

    protected void onStart() {
        super.onStart();
        mLoadingDrawable.start();
    }

    protected void onStop() {
        super.onStop();
        mLoadingDrawable.stop();
    }
}
