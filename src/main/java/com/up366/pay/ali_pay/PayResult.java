package com.up366.pay.ali_pay;

/**
 * The result string that Alipay's PayTask.pay returns, of the form
 * "resultStatus={9000};result={...};memo={...}".
 */
public class PayResult {
    private static final String STATUS = "resultStatus={";
    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith(STATUS) && part.endsWith("}")) {
                resultStatus = part.substring(STATUS.length(), part.length() - 1);
            }
        }
    }

    /** "9000" paid, "8000" being confirmed, "6001" cancelled by the user, others failed. */
    public String getResultStatus() {
        return resultStatus;
    }
}
