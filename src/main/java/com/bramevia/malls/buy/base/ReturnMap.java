package com.bramevia.malls.buy.base;

/**
 * Every server answer: status (1 is success), msg, and result as fastjson parsed it (a JSONObject,
 * a JSONArray or a plain value).
 */
public class ReturnMap {
    /**
     * 1 means success; any other value is a failed answer.
     */
    private int status;
    private String msg;
    /**
     * Read it through JsonUtilMVC, which checks its type before converting.
     */
    private Object result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
