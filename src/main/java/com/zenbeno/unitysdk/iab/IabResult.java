package com.zenbeno.unitysdk.iab;

/**
 * Outcome of a billing operation: the store's response code and a message that ends with
 * "(response: code:description)", so callers can find a code such as "-1005:" inside it.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        // The code's description is appended. A code with no case below ends the text in
        // ":Error)".
        this.message = message + " (response: " + response + ":" + describe(response) + ")";
    }

    private static String describe(int response) {
        switch (response) {
            case IabHelper.BILLING_RESPONSE_RESULT_OK: return "OK";
            case IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED: return "Item Already Owned";
            case IabHelper.IABHELPER_USER_CANCELLED: return "User cancelled";
            default: return "Error";
        }
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only the OK code counts as success. "Item Already Owned" and a user cancel are failures.
     */
    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
