package com.bramevia.malls.buy.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bramevia.malls.buy.base.ReturnMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns fastjson values from a server answer into entity beans (JSON names = bean property
 * names). A missing list gives an empty list, a missing object gives null.
 */
public class JsonUtilMVC {

    /**
     * Callers may iterate the result without a null check, since null input gives a new empty
     * list.
     */
    public static <T> List<T> getListFromJson(JSONArray array, Class<T> clazz) {
        if (array == null) {
            return new ArrayList<>();
        }
        // Each element is converted by clazz's property names, and JSON keys with no matching
        // property are ignored.
        return array.toJavaList(clazz);
    }

    /**
     * The answer's result read as a list; a result that is no array gives an empty list.
     */
    public static <T> List<T> getListFromJson(ReturnMap returnMap, Class<T> clazz) {
        Object result = returnMap.getResult();
        // A null result also fails instanceof, so it gives an empty list.
        return getListFromJson(result instanceof JSONArray ? (JSONArray) result : null, clazz);
    }

    public static <T> T getSingleObjectFromJson(JSONObject object, Class<T> clazz) {
        if (object == null) {
            return null;
        }
        return object.toJavaObject(clazz);
    }

    /**
     * The answer's result read as one object; a result that is no object gives null.
     */
    public static <T> T getSingleObjectFromJson(ReturnMap returnMap, Class<T> clazz) {
        Object result = returnMap.getResult();
        // Callers must check for null: a missing result, an array or a plain value all give null.
        return getSingleObjectFromJson(result instanceof JSONObject ? (JSONObject) result : null, clazz);
    }
}
