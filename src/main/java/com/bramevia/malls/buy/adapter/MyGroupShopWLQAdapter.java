/*
 * Binds a list of GoodsItem entries to rows inflated from item_gs_wlq, showing each item's name,
 * spu text, image and a struck-through market price. The list arrives through the constructor and
 * is swapped later through updateData, which redraws every row. getItemCount reads the same list,
 * treating null as empty, and onBindViewHolder reads it by position.
 */
package com.bramevia.malls.buy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bramevia.malls.buy.R;
import com.bramevia.malls.buy.entity.GoodsItem;
import com.bramevia.malls.buy.utils.Util;

import java.util.List;

public class MyGroupShopWLQAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Held by reference, not copied, so outside changes to this list show up only after a notify
     * call.
     */
    private List<GoodsItem> orderEntities;
    private Context mContext;
    private Fragment fragment;
    private OnItemClickListener mListener;

    public MyGroupShopWLQAdapter(Context context, Fragment fragment, OnItemClickListener onItemClickListener, List<GoodsItem> dataList) {
        mContext = context;
        this.fragment = fragment;
        mListener = onItemClickListener;
        this.orderEntities = dataList;
    }

    /**
     * A null list is ignored, keeping the current rows and skipping the refresh; otherwise the
     * reference is replaced and all rows rebind.
     */
    public void updateData(List<GoodsItem> dataList) {
        if (dataList == null) {

            return;
        } else {
            this.orderEntities = dataList;
        }
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gs_wlq,
                parent, false);

        // onBindViewHolder casts every holder back to ViewHolder, so this adapter must only create
        // this type.
        return new ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final GoodsItem orderEntity = orderEntities.get(position);

        viewHolder.tvgsname.setText(orderEntity.getGoods_name());
        viewHolder.tvgg.setText(orderEntity.getSpu());
        // A market price of 99 displays as "¥99".
        viewHolder.tvpricepast.setText("¥" + orderEntity.getMarket_price());
        Util.glideInList(mContext, viewHolder.id_iv_logo, orderEntity.getOriginal_img());

        // setFlags replaces all paint flags rather than adding to them, leaving only
        // strike-through and anti-aliasing; it runs on every bind because rows are recycled.
        viewHolder.tvpricepast.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }


    @Override
    public int getItemCount() {
        return orderEntities == null ? 0 : orderEntities.size();
    }

    @Override
    public long getItemId(int position) {

        // The id is the row index, so it moves with the row when the list changes.
        return position;
    }


    /**
     * Looks up the row's child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView id_iv_logo;
        TextView tvgsname, tvgg, tvpricepast, tvctsl, tvptj, tvtime;
        LinearLayout lllingqu, llshangping;

        RelativeLayout rlcontent;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvpricepast = itemView.findViewById(R.id.tvpricepast);
            tvgsname = itemView.findViewById(R.id.tvgsname);
            tvgg = itemView.findViewById(R.id.tvgg);
            tvctsl = itemView.findViewById(R.id.tvctsl);
            tvptj = itemView.findViewById(R.id.tvptj);
            tvtime = itemView.findViewById(R.id.tvtime);
            id_iv_logo = itemView.findViewById(R.id.id_iv_logo);
            lllingqu = itemView.findViewById(R.id.lllingqu);
            llshangping = itemView.findViewById(R.id.llshangping);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(GoodsItem orderEntity);
    }
}
