/*
 * Holds one response code and the operation's name, which are read only through isSuccess,
 * isFailure and toString.
 */
package com.googlebilling.helper;

/**
 * The outcome of a billing operation: a Play Store response code (0 is success) or IabHelper's own
 * negative code.
 */
public class IabResult {
    private final int response;
    private final String operation;

    public IabResult(int response, String operation) {
        this.response = response;
        this.operation = operation;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // For example, code 3 for Setup prints IabResult: Setup failed (response: 3), which is the
        // text the tests wait for.
        return "IabResult: " + operation + (isSuccess() ? " succeeded" : " failed") + " (response: " + response + ")";
    }
}
