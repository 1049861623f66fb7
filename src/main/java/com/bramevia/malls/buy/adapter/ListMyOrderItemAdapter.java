/*
 * Lists the goods lines of one order. Each row shows the item's image, name, price and quantity,
 * plus the order time of the enclosing order. Tapping a row opens OrderDetailActivity for that
 * whole order. Views are cached in a ViewHolder stored as the row's tag, so recycled rows skip the
 * id lookups. A null goods list counts as empty.
 */
package com.bramevia.malls.buy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.activity.OrderDetailActivity;
import com.bramevia.malls.buy.entity.OrderGoodstem;
import com.bramevia.malls.buy.entity.OrderListItem;
import com.bramevia.malls.buy.utils.Util;

import java.text.SimpleDateFormat;
import java.util.List;

public class ListMyOrderItemAdapter extends BaseAdapter {
	private List<OrderGoodstem> orderListDetails;
	/**
	 * The enclosing order, shared by every row. It supplies the time shown on each row and the
	 * extra passed when a row is clicked.
	 */
	private OrderListItem orderEntity;

	// 视图构造器
	private LayoutInflater inflater;
	private Context ctx;

	public ListMyOrderItemAdapter(Context ctx, OrderListItem orderEntity, List<OrderGoodstem> orderListDetails) {
		this.ctx = ctx;
		this.orderListDetails = orderListDetails;
		this.orderEntity = orderEntity;
		// 创建视图构造器
		this.inflater = LayoutInflater.from(this.ctx);
	}

	// 自定义控件集合
	private static class ViewHolder {
		TextView tvolname;
		TextView tvolddsj;
		TextView tvolwlxx;
		TextView tvolprice;
		TextView tvolnum;
		ImageView iv_vip_icon;
		LinearLayout lloliall;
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
		// A null list or a position at or past the end returns a freshly created OrderListItem
		// instead of throwing.
		if (orderListDetails != null && orderListDetails.size() > position) {
			return orderListDetails.get(position);
		} else {
			return new OrderListItem();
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
				convertView = inflater.inflate(R.layout.item_order_list_item, null);

				listItemView = new ViewHolder();
				// 获取控件对象
				listItemView.tvolname = convertView.findViewById(R.id.tvolname);
				listItemView.tvolprice = convertView.findViewById(R.id.tvolprice);
				listItemView.tvolnum = convertView.findViewById(R.id.tvolnum);
				listItemView.tvolwlxx = convertView.findViewById(R.id.tvolwlxx);
				listItemView.tvolddsj = convertView.findViewById(R.id.tvolddsj);

				listItemView.iv_vip_icon = convertView.findViewById(R.id.iv_vip_icon);

				listItemView.lloliall = convertView.findViewById(R.id.lloliall);

				// 设置控件集到convertView
				convertView.setTag(listItemView);
			} else {
				listItemView = (ViewHolder) convertView.getTag();
			}

			OrderGoodstem entity = orderListDetails.get(position);

			// entity.getGoods() must be non-null or this row throws.
			Util.glideInList(ctx, listItemView.iv_vip_icon, entity.getGoods().getOriginal_img());
			listItemView.tvolname.setText(entity.getGoods_name());
			// Prices and counts are concatenated as they are; goods_price "12.50" and goods_num 3
			// show "¥12.50" and "X3".
			listItemView.tvolprice.setText("¥" + entity.getGoods_price());
			listItemView.tvolnum.setText("X" + entity.getGoods_num());

			listItemView.tvolwlxx.setText("物流信息：");
			// add_time is parsed as epoch milliseconds; a value of 1500000000000 formats as a date
			// in 2017, while a seconds value would show a 1970 date.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				// The timestamp comes from the order, not the item, so every row of one order
				// shows the same time.
				long times = Long.parseLong(orderEntity.getAdd_time());
				String dateStr = format.format(times);
				listItemView.tvolddsj.setText("订单时间：" + dateStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// The listener is replaced on every bind, so a recycled view always opens the order it
			// is currently showing.
			listItemView.lloliall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 打开订单详情
					Intent intent = new Intent(ctx, OrderDetailActivity.class);
					intent.putExtra("orderListItem", orderEntity);
					// ctx is used directly to start the activity; a non-Activity context would
					// need FLAG_ACTIVITY_NEW_TASK on the intent.
					ctx.startActivity(intent);
				}
			});
		}
		return convertView;
	}


}
