/*
 * Holds one shop as the server's strings. MeFragment compares shop_id with MyApplication.shopId to
 * find the current shop, and toString hands shop_name to any list that shows items as text.
 */
package com.bramevia.malls.buy.entity;

/**
 * One nearby shop (shop/index). toString gives the name, which the shop chooser lists.
 */
public class ShopListItem {
    private String shop_id;
    private String shop_name;
    private String shop_address;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    @Override
    public String toString() {
        return shop_name;
    }
}
