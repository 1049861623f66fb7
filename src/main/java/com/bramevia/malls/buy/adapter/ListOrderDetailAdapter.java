/*
 * Shows the goods lines of an order detail as rows of image, final price, name with listed price,
 * and quantity. It uses the same order_list_layout and widget ids as ListOrderAdapter, but binds
 * OrderGoodstem fields. Widgets are cached in a ViewHolder in the view's tag. A null list is
 * treated as empty.
 */
package com.bramevia.malls.buy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.entity.OrderGoodstem;
import com.bramevia.malls.buy.utils.Util;

import java.util.List;

public class ListOrderDetailAdapter extends BaseAdapter {
	/**
	 * May be null; every method checks for that before reading it.
	 */
	private List<OrderGoodstem> orderListDetails;
	// 视图构造器
	private LayoutInflater inflater;
	private Context ctx;

	public ListOrderDetailAdapter(Context ctx, List<OrderGoodstem> orderListDetails) {
		this.ctx = ctx;
		this.orderListDetails = orderListDetails;
		// 创建视图构造器
		this.inflater = LayoutInflater.from(this.ctx);
	}

	// 自定义控件集合
	private static class ViewHolder {
		TextView id_tv_discount_price;
		ImageView id_iv_logo;
		TextView id_tv_count;
		TextView tv_items_child;
	}

	@Override
	public int getCount() {
		if (orderListDetails != null) {
			return orderListDetails.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (orderListDetails != null && orderListDetails.size() > position) {
			return orderListDetails.get(position);
		} else {
			// A null list or a position at or beyond the end returns a new empty OrderGoodstem.
			return new OrderGoodstem();
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 自定义视图
		if (orderListDetails != null && orderListDetails.size() > position) {
			ViewHolder listItemView = null;
			if (convertView == null) {
				// 获取list_item布局文件的视图
				convertView = inflater.inflate(R.layout.order_list_layout, null);
				listItemView = new ViewHolder();
				// 获取控件对象
				listItemView.id_tv_discount_price = convertView.findViewById(R.id.id_tv_discount_price);
				listItemView.id_tv_count = convertView.findViewById(R.id.id_tv_count);
				listItemView.tv_items_child = convertView.findViewById(R.id.tv_items_child);
				listItemView.id_iv_logo = convertView.findViewById(R.id.id_iv_logo);

				// 设置控件集到convertView
				convertView.setTag(listItemView);
			} else {
				listItemView = (ViewHolder) convertView.getTag();
			}

			OrderGoodstem entity = orderListDetails.get(position);

			// getGoods() must be non-null for every entry or this row throws.
			Util.glideInList(ctx, listItemView.id_iv_logo, entity.getGoods().getOriginal_img());
			// Two prices appear per row. With final_price "9.9" and goods_price "12", this line
			// shows "¥9.9/件" and the next shows "name   12/件".
			listItemView.id_tv_discount_price.setText("¥" + entity.getFinal_price() + "/件");
			listItemView.tv_items_child.setText(entity.getGoods_name() + "   " + entity.getGoods_price() + "/件");
			// The quantity is prefixed with X; goods_num 4 shows "X4".
			listItemView.id_tv_count.setText("X" + entity.getGoods_num());
		}
		// Positions that were not bound get convertView back exactly as passed in.
		return convertView;
	}
}
