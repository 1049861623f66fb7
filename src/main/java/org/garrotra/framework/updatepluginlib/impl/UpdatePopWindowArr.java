/*
 * Builds a full-screen popup from the popwin_update layout and wires its views in the constructor:
 * the ivright view dismisses it, the ivbuttom view reports a selection to the registered
 * OnSelectItemListener, and a touch released outside the rlcontent panel dismisses it. The
 * listener field is read only at click time, so it can be set before or after show; if none is
 * set, a bottom click does nothing.
 */
package org.garrotra.framework.updatepluginlib.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.garrotra.framework.updatepluginlib.R;

/**
 * 检查更新弹框
 */
public class UpdatePopWindowArr extends PopupWindow implements View.OnClickListener {

	/**
	 * Type code sent with each selection from the bottom view.
	 */
	public static final int UPDATE_TYPE_SEL = 1001;

	private Activity context;
	private View msgOperateMenuView;

	private ImageView ivmiddle;
	private ImageView ivright;
	TextView ivbuttom;
	private int operate;
	private List<String> selectOptionsString = new ArrayList<>();
	private OnSelectItemListener listener;

	@SuppressWarnings("deprecation")
	public UpdatePopWindowArr(Activity context, int operate) {

		this.context = context;
		this.operate = operate;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		msgOperateMenuView = inflater.inflate(
				R.layout.popwin_update, null);

		ivmiddle = msgOperateMenuView
				.findViewById(R.id.ivmiddle);

		ivright = msgOperateMenuView
				.findViewById(R.id.ivright);

		ivbuttom = msgOperateMenuView
				.findViewById(R.id.ivbuttom);
		
		ivright.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UpdatePopWindowArr.this.dismiss();
			}
		});

		ivbuttom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Sends a fixed item name with UPDATE_TYPE_SEL; this click does not dismiss
					// the popup.
					listener.selectItem("Pop Window A", UPDATE_TYPE_SEL);
				}
			}
		});

		this.setContentView(msgOperateMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);
		// Focusable so the window takes input focus ahead of the activity beneath it.
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#a0000000"));
		this.setBackgroundDrawable(dw);

		msgOperateMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's edges are read on each touch, so layout changes after construction
				// are still used.
				int top = msgOperateMenuView.findViewById(R.id.rlcontent).getTop();
				int bottom = msgOperateMenuView.findViewById(R.id.rlcontent).getBottom();
				int left = msgOperateMenuView.findViewById(R.id.rlcontent).getLeft();
				int right = msgOperateMenuView.findViewById(R.id.rlcontent).getRight();

				int y = (int)event.getY();
				int x = (int)event.getX();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.performClick();
					// Outside test, e.g. top 400 and bottom 900: a release at y 300 dismisses, one
					// at y 600 keeps the popup.
					if (y < top || y > bottom || x < left || x > right) {
						dismiss();
					}
				}
				// Consumes every touch event on the root view, not only releases.
				return true;
			}
		});
	}

	/***
	 * 设置弹框回调监听器
	 * 
	 * @param listener
	 */
	public void setOnSelectItemListener(OnSelectItemListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isOutsideTouchable() {

		return super.isOutsideTouchable();
	}

	/***
	 * 此处显示操作在此方法中
	 * 
	 * @param parent
	 */
	public void show(View parent) {

		View contentView = getContentView();
		contentView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		int popupWidth = contentView.getMeasuredWidth();
		// Centres under the anchor: parent width 1080 and content width 600 give (1080-600)/2 =
		// 240; wider content gives a negative offset.
		int offsetx = (parent.getWidth() - popupWidth) / 2;
		this.showAsDropDown(parent, offsetx, 0);
	}

	@Override
	public void onClick(View v) {

	}

}
