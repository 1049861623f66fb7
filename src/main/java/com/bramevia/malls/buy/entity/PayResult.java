package com.bramevia.malls.buy.entity;

/**
 * Alipay's pay answer, the text {@code resultStatus={9000};memo={..};result={..}}, split into its
 * three parts. A part that is missing reads as null.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // Split only at a ';' that starts the next known key, so a ';' inside a value stays.
        for (String part : rawResult.split(";(?=(resultStatus|memo|result)=\\{)")) {
            int eq = part.indexOf("={");
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            int end = part.lastIndexOf("}");
            String value = end > eq + 1 ? part.substring(eq + 2, end) : "";
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            } else if (key.equals("memo")) {
                memo = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
