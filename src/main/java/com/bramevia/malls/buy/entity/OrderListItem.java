/*
 * Holds one order with its goods lines and parcels it, so a whole order can travel in an Intent or
 * Bundle. The seven string fields go first and order_goods goes last as a typed list. Each element
 * of that list is written through OrderGoodstem.writeToParcel and read back through its CREATOR,
 * so each nested GoodsItem travels too. The Parcel constructor mirrors writeToParcel step for
 * step.
 */
package com.bramevia.malls.buy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One order of the user's order list (order/order_list) with its goods lines. add_time is epoch
 * milliseconds as text; pay_status "0".."4" (unpaid, paid, part paid, refunded, refund refused).
 */
public class OrderListItem implements Parcelable {
    private String order_id;
    private String order_sn;
    /**
     * pay_status is text, so it must be compared as a string, for example "1".equals(pay_status).
     * Comparing it with a number never matches.
     */
    private String pay_status;
    private String pay_time_str;
    private String add_time;
    private String count_goods_num;
    /**
     * The count and the total stay as the server's text; nothing here parses them.
     */
    private String total_amount;
    /**
     * The list can be null. writeTypedList writes a -1 length for null, and createTypedArrayList
     * turns that back into null, so a missing list survives a round trip.
     */
    private List<OrderGoodstem> order_goods;

    public OrderListItem() {
    }

    protected OrderListItem(Parcel in) {
        order_id = in.readString();
        order_sn = in.readString();
        pay_status = in.readString();
        pay_time_str = in.readString();
        add_time = in.readString();
        count_goods_num = in.readString();
        total_amount = in.readString();
        // createTypedArrayList always builds a new ArrayList or returns null. A list of another
        // kind passed to setOrder_goods therefore comes back as an ArrayList.
        order_goods = in.createTypedArrayList(OrderGoodstem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order_id);
        dest.writeString(order_sn);
        dest.writeString(pay_status);
        dest.writeString(pay_time_str);
        dest.writeString(add_time);
        dest.writeString(count_goods_num);
        dest.writeString(total_amount);
        // Elements are written without class names, only through each item's own writeToParcel.
        // The list must therefore hold OrderGoodstem objects alone.
        dest.writeTypedList(order_goods);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderListItem> CREATOR = new Creator<OrderListItem>() {
        @Override
        public OrderListItem createFromParcel(Parcel in) {
            return new OrderListItem(in);
        }

        @Override
        public OrderListItem[] newArray(int size) {
            return new OrderListItem[size];
        }
    };

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getPay_time_str() {
        return pay_time_str;
    }

    public void setPay_time_str(String pay_time_str) {
        this.pay_time_str = pay_time_str;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getCount_goods_num() {
        return count_goods_num;
    }

    public void setCount_goods_num(String count_goods_num) {
        this.count_goods_num = count_goods_num;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public List<OrderGoodstem> getOrder_goods() {
        return order_goods;
    }

    public void setOrder_goods(List<OrderGoodstem> order_goods) {
        this.order_goods = order_goods;
    }
}
