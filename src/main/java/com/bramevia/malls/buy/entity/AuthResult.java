package com.bramevia.malls.buy.entity;

import java.util.Map;

/**
 * Alipay's auth answer: the map's resultStatus, and the result_code within its result
 * {@code k=v&k=v..}. removeBrackets drops the quotes or braces around that value.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        // rawResult must hold a "result" entry. Only result_code is kept, and a later result_code
        // pair overwrites an earlier one.
        for (String pair : rawResult.get("result").split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = pair.substring("result_code=".length());
                if (removeBrackets) {
                    resultCode = strip(resultCode);
                }
            }
        }
    }

    /**
     * Strips one matching pair only: "\"9000\"" gives 9000 and "{x}" gives x. A lone quote or a
     * mixed pair is left as is.
     */
    private static String strip(String value) {
        if (value.length() >= 2 && ((value.startsWith("\"") && value.endsWith("\""))
                || (value.startsWith("{") && value.endsWith("}")))) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
