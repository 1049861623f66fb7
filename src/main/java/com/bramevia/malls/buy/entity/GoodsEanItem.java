package com.bramevia.malls.buy.entity;

/**
 * One weighed product (goods/getWeight): the scale's product code, the goods_sn it stands for and
 * its unit price.
 */
public class GoodsEanItem {
    /**
     * The underscored names are the JSON keys. fastjson fills the bean through these setters, so
     * renaming one loses that field.
     */
    private String goods_sn;
    private String goods_code;
    private String weight_price;

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public String getWeight_price() {
        return weight_price;
    }

    public void setWeight_price(String weight_price) {
        this.weight_price = weight_price;
    }
}
