/* Stand-in for OkGo (com.lzy.okgo): the form fields of a request, each value kept as a string. */
package com.lzy.okgo.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {

    /** Field name -> its values, in the order the fields were first put. */
    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<String, List<String>>();

    /**
     * Sets the field to this one value (a second put of the same name replaces the first). A null
     * value is not kept: a form field can't carry it, so it is neither signed nor sent.
     */
    public void put(String key, String value) {
        if (value == null) {
            return;
        }
        List<String> values = new ArrayList<String>();
        values.add(value);
        urlParamsMap.put(key, values);
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }
}
