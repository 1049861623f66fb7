/*
 * Holds one product as the server's strings and carries it between screens as a Parcelable.
 * writeToParcel writes the seven fields in a fixed order, and the Parcel constructor reads them
 * back in that same order. CREATOR is the entry the platform uses to rebuild the item.
 * OrderGoodstem and ScanGoodsItem both write this class inside their own parcels as a nested
 * value.
 */
package com.bramevia.malls.buy.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One product of the shop's goods list (goods/goodsList). Prices are kept as the server's text.
 */
public class GoodsItem implements Parcelable {
    private String goods_id;
    private String goods_sn;
    private String goods_name;
    private String original_img;
    private String spu;
    private String market_price;
    /**
     * shop_price is what ScanGoodsItem.getShop_price returns. Both prices stay as text, so any sum
     * must parse them first.
     */
    private String shop_price;

    /**
     * Java drops the implicit no-argument constructor once the Parcel constructor exists. It is
     * declared here for code that builds the bean first and then fills it through the setters.
     */
    public GoodsItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel has no field
     * names, so adding or moving a field on only one side shifts every later value into the wrong
     * field.
     */
    protected GoodsItem(Parcel in) {
        goods_id = in.readString();
        goods_sn = in.readString();
        goods_name = in.readString();
        original_img = in.readString();
        spu = in.readString();
        market_price = in.readString();
        shop_price = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goods_id);
        dest.writeString(goods_sn);
        dest.writeString(goods_name);
        dest.writeString(original_img);
        dest.writeString(spu);
        dest.writeString(market_price);
        dest.writeString(shop_price);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * The platform looks up the static field named CREATOR to rebuild items. newArray only
     * allocates the array, so every slot stays null.
     */
    public static final Creator<GoodsItem> CREATOR = new Creator<GoodsItem>() {
        @Override
        public GoodsItem createFromParcel(Parcel in) {
            return new GoodsItem(in);
        }

        @Override
        public GoodsItem[] newArray(int size) {
            return new GoodsItem[size];
        }
    };

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public String getSpu() {
        return spu;
    }

    public void setSpu(String spu) {
        this.spu = spu;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }
}
