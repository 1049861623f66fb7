package com.bramevia.malls.buy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.entity.OrderListItem;
import com.bramevia.malls.buy.view.MyListView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The user's orders on the home tab: one row per order with its number, time, status and total,
 * and the order's goods listed through ListMyOrderItemAdapter. A tap on the row goes to the
 * listener.
 */
public class MyOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<OrderListItem> orderEntities;
    private Context mContext;
    private OnItemClickListener mListener;

    /**
     * The fragment is not used.
     */
    public MyOrderAdapter(Context context, Fragment fragment, OnItemClickListener onItemClickListener, List<OrderListItem> dataList) {
        mContext = context;
        mListener = onItemClickListener;
        // The caller's list is held, not copied, so updateData or a notify call is needed after
        // the caller changes it.
        this.orderEntities = dataList;
    }

    /**
     * The list replaces the current one and every row is redrawn.
     */
    public void updateData(List<OrderListItem> dataList) {
        this.orderEntities = dataList;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_order,
                parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final OrderListItem orderEntity = orderEntities.get(position);

        viewHolder.tvddbh.setText("订单编号：" + orderEntity.getOrder_sn());
        // add_time is epoch milliseconds, formatted as in ListMyOrderItemAdapter; a value that is
        // not a number leaves the time empty.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // A null, empty or non-numeric add_time throws NumberFormatException here and gives an
            // empty time.
            long times = Long.parseLong(orderEntity.getAdd_time());
            viewHolder.tvtime.setText("订单时间：" + format.format(times));
        } catch (NumberFormatException e) {
            viewHolder.tvtime.setText("");
        }
        viewHolder.tvzt.setText(getPayStatusText(orderEntity.getPay_status()));
        viewHolder.tvtotal.setText("共" + orderEntity.getCount_goods_num() + "件商品  合计：¥" + orderEntity.getTotal_amount());
        // A new inner adapter is made on each bind, so a recycled row never keeps the goods of the
        // order it showed before.
        viewHolder.mlvgoods.setAdapter(new ListMyOrderItemAdapter(mContext, orderEntity, orderEntity.getOrder_goods()));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is called without a null check, so the constructor must be given a
                // listener.
                mListener.onItemClick(orderEntity);
            }
        });
    }

    /**
     * The same labels as the order detail screen; any other status shows nothing.
     */
    private String getPayStatusText(String payStatus) {
        // Statuses are matched as exact strings: "1" shows 已支付, but "01" or null shows nothing.
        if ("0".equals(payStatus)) {
            return "未支付";
        } else if ("1".equals(payStatus)) {
            return "已支付";
        } else if ("2".equals(payStatus)) {
            return "部分支付";
        } else if ("3".equals(payStatus)) {
            return "已退款";
        } else if ("4".equals(payStatus)) {
            return "拒绝退款";
        }
        return "";
    }


    @Override
    public int getItemCount() {
        // orderEntities must not be null; the constructor and updateData store whatever they are
        // given.
        return orderEntities.size();
    }

    @Override
    public long getItemId(int position) {

        return position;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvddbh, tvtime, tvzt, tvtotal;
        MyListView mlvgoods;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvddbh = itemView.findViewById(R.id.tvddbh);
            tvtime = itemView.findViewById(R.id.tvtime);
            tvzt = itemView.findViewById(R.id.tvzt);
            tvtotal = itemView.findViewById(R.id.tvtotal);
            mlvgoods = itemView.findViewById(R.id.mlvgoods);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(OrderListItem orderEntity);
    }
}
