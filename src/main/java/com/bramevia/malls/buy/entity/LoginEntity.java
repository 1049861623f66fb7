package com.bramevia.malls.buy.entity;

/**
 * The signed-in user as the server returns it (the app reads the mobile); token goes with every
 * later request.
 */
public class LoginEntity {
    private String mobile;
    /**
     * Both names are the server's JSON keys, and fastjson fills them through the setters, so keep
     * them matching.
     */
    private String token;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
