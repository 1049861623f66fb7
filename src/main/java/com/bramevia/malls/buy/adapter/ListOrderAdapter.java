/*
 * Shows scanned goods entries as rows of image, unit price, name and quantity. Each row is
 * inflated from order_list_layout, and its widgets are cached in a ViewHolder kept in the view's
 * tag. The name and image come from the entry's nested goods item, while price and count are read
 * from the entry itself. A null list is treated as empty.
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
import com.bramevia.malls.buy.entity.ScanGoodsItem;
import com.bramevia.malls.buy.utils.Util;

import java.util.List;

public class ListOrderAdapter extends BaseAdapter {
	/**
	 * May be null; getCount then reports 0 rows and getView binds nothing.
	 */
	private List<ScanGoodsItem> orderListDetails;
	// 视图构造器
	private LayoutInflater inflater;
	private Context ctx;

	public ListOrderAdapter(Context ctx, List<ScanGoodsItem> orderListDetails) {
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
			// Positions at or beyond the end, or a null list, yield a new empty ScanGoodsItem
			// rather than an exception.
			return new ScanGoodsItem();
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
			// A fresh view is inflated only when nothing is offered for reuse; otherwise the
			// cached holder is taken from the tag.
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

			ScanGoodsItem entity = orderListDetails.get(position);

			// getGoodsItem() is dereferenced twice and must be non-null for every entry.
			Util.glideInList(ctx, listItemView.id_iv_logo, entity.getGoodsItem().getOriginal_img());
			// The shop price is shown per piece; shop_price "8" renders as "¥8/件".
			listItemView.id_tv_discount_price.setText("¥" + entity.getShop_price() + "/件");
			// The trailing spaces are appended to the name as shown text.
			listItemView.tv_items_child.setText(entity.getGoodsItem().getGoods_name() + "   ");
			// getNum 2 shows "X2".
			listItemView.id_tv_count.setText("X" + entity.getNum());
		}
		// Returns convertView unchanged, possibly null, when the position was not bound.
		return convertView;
	}
}
