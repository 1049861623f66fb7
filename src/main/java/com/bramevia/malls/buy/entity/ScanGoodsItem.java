/*
 * Holds one cart line built from a scan and parcels it. The nested product goes first, then the
 * count, the cart id, the weighed flag as a byte, and the two weight strings. The Parcel
 * constructor reads them back in that exact order. getShop_price reaches into the nested product,
 * so callers get the unit price without unwrapping it.
 */
package com.bramevia.malls.buy.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cart line made by a scan: the product, its count and, for a weighed label, the weight (kg)
 * and the label's price. cartid identifies the line.
 */
public class ScanGoodsItem implements Parcelable {
    private GoodsItem goodsItem;
    /**
     * A plain int that starts at 0 on a new line until setNum is called.
     */
    private int num;
    private String cartid;
    private boolean isweight;
    private String weight;
    private String weightPrice;

    public ScanGoodsItem() {
    }

    protected ScanGoodsItem(Parcel in) {
        // The product comes first because writeToParcel puts it first. The class loader lets
        // readParcelable find GoodsItem's CREATOR.
        goodsItem = in.readParcelable(GoodsItem.class.getClassLoader());
        num = in.readInt();
        cartid = in.readString();
        // The flag travels as a byte: true is written as 1 and false as 0. Any non-zero byte reads
        // back as true.
        isweight = in.readByte() != 0;
        weight = in.readString();
        weightPrice = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(goodsItem, flags);
        dest.writeInt(num);
        dest.writeString(cartid);
        // This line must stay paired with the readByte in the Parcel constructor. Writing the flag
        // another way would shift the two weight strings that follow.
        dest.writeByte((byte) (isweight ? 1 : 0));
        dest.writeString(weight);
        dest.writeString(weightPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScanGoodsItem> CREATOR = new Creator<ScanGoodsItem>() {
        @Override
        public ScanGoodsItem createFromParcel(Parcel in) {
            return new ScanGoodsItem(in);
        }

        @Override
        public ScanGoodsItem[] newArray(int size) {
            return new ScanGoodsItem[size];
        }
    };

    /**
     * The unit price of the line's product (its shop_price); null while no product is set.
     */
    public String getShop_price() {
        return goodsItem == null ? null : goodsItem.getShop_price();
    }

    public GoodsItem getGoodsItem() {
        return goodsItem;
    }

    public void setGoodsItem(GoodsItem goodsItem) {
        this.goodsItem = goodsItem;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getCartid() {
        return cartid;
    }

    public void setCartid(String cartid) {
        this.cartid = cartid;
    }

    public boolean isIsweight() {
        return isweight;
    }

    public void setIsweight(boolean isweight) {
        this.isweight = isweight;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeightPrice() {
        return weightPrice;
    }

    public void setWeightPrice(String weightPrice) {
        this.weightPrice = weightPrice;
    }
}
