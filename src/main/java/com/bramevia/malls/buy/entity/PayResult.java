package com.bramevia.malls.buy.entity;

/**
 * Alipay's pay answer, the text {@code resultStatus={9000};memo={..};result={..}}: its status and
 * result. A part that is missing reads as null.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // Split only at a ';' that starts the next known key, so a ';' inside a value stays.
        for (String part : rawResult.split(";(?=(resultStatus|memo|result)=\\{)")) {
            int eq = part.indexOf("={");
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            int end = part.lastIndexOf("}");
            // For "resultStatus={9000}", eq is 12 and end is 18, so the value is chars 14..17,
            // "9000". With no "}" the value is "". lastIndexOf keeps any braces inside the value.
            String value = end > eq + 1 ? part.substring(eq + 2, end) : "";
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
