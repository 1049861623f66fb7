/*
 * Holds one goods line of an order and parcels it. The four string fields are written first, then
 * the nested GoodsItem as a Parcelable, and the Parcel constructor must read them back in that
 * same order. OrderListItem carries a list of these lines through this class's CREATOR.
 */
package com.bramevia.malls.buy.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One goods line of an order (order/order_list order_goods): the product itself in goods, with
 * the order's own name, price, final price and count.
 */
public class OrderGoodstem implements Parcelable {
    private String goods_name;
    private String goods_price;
    private String final_price;
    private String goods_num;
    /**
     * The product can be null. writeParcelable and readParcelable both carry a null through
     * unchanged.
     */
    private GoodsItem goods;

    /**
     * Kept so the bean can still be built empty and filled through the setters, since the Parcel
     * constructor would otherwise replace the implicit one.
     */
    public OrderGoodstem() {
    }

    protected OrderGoodstem(Parcel in) {
        goods_name = in.readString();
        goods_price = in.readString();
        final_price = in.readString();
        goods_num = in.readString();
        // The class loader lets readParcelable resolve GoodsItem's CREATOR from the class name
        // that writeParcelable stored.
        goods = in.readParcelable(GoodsItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goods_name);
        dest.writeString(goods_price);
        dest.writeString(final_price);
        dest.writeString(goods_num);
        // writeParcelable writes the class name before the object, which is what the reader at the
        // matching step relies on.
        dest.writeParcelable(goods, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderGoodstem> CREATOR = new Creator<OrderGoodstem>() {
        @Override
        public OrderGoodstem createFromParcel(Parcel in) {
            return new OrderGoodstem(in);
        }

        @Override
        public OrderGoodstem[] newArray(int size) {
            return new OrderGoodstem[size];
        }
    };

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public GoodsItem getGoods() {
        return goods;
    }

    public void setGoods(GoodsItem goods) {
        this.goods = goods;
    }
}
