/*
 * Builds a full-screen popup over a semi-transparent backdrop, filled from the popwin_ptqg layout.
 * All setup happens in the constructor: inflate the view, wire the close images, then size and
 * style the window. Three ways close it: a click on ivright, a click on ivbuttom, or a touch
 * released outside the rlcontent area. The caller only has to show it, for example with
 * showAtLocation.
 */
package com.bramevia.malls.buy.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.bramevia.malls.buy.R;

import java.util.ArrayList;
import java.util.List;

public class PTQGPopWindowArr extends PopupWindow {
    public static final int GROUP_TYPE_SEL = 1001;

    private Activity context;
    private Fragment fragment;

    private List<String> selectOptionsString = new ArrayList<>();

    private View msgOperateMenuView;

    private int operate;
    private ImageView ivmiddle;
    private ImageView ivright;
    private ImageView ivbuttom;

    /**
     * The operate and fragment values are stored but not read in this class.
     */
    public PTQGPopWindowArr(Activity context, Fragment fragment, int operate) {
        this.context = context;
        this.fragment = fragment;
        this.operate = operate;

        // The layout is inflated without a parent, so its root layout parameters are ignored and
        // the window's size comes from setWidth and setHeight below.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        msgOperateMenuView = inflater.inflate(R.layout.popwin_ptqg, null);

        ivmiddle = msgOperateMenuView.findViewById(R.id.ivmiddle);
        ivright = msgOperateMenuView.findViewById(R.id.ivright);
        ivbuttom = msgOperateMenuView.findViewById(R.id.ivbuttom);

        // The right and bottom images both just dismiss the popup.
        ivright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivbuttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(msgOperateMenuView);
        // MATCH_PARENT on both sides makes the popup cover the whole window, so the backdrop and
        // the touch listener receive every touch.
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        // A focusable popup takes key events, so the back key dismisses it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#a0000000"))); //设置半透明背景色

        msgOperateMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = msgOperateMenuView.findViewById(R.id.rlcontent).getTop();
                int bottom = msgOperateMenuView.findViewById(R.id.rlcontent).getBottom();
                int left = msgOperateMenuView.findViewById(R.id.rlcontent).getLeft();
                int right = msgOperateMenuView.findViewById(R.id.rlcontent).getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                // Only the release is checked, so a drag that ends outside the content closes the
                // popup even if it began inside.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                    if (y < top || y > bottom || x < left || x > right) {//没有点击到
                        PTQGPopWindowArr.this.dismiss();
                    }
                }
                // Every event is consumed so that ACTION_UP keeps arriving after ACTION_DOWN.
                return true;
            }
        });
    }

    @Override
    public boolean isOutsideTouchable() {
        // Simply returns the superclass value, so behaviour is unchanged.
        return super.isOutsideTouchable();
    }
}
