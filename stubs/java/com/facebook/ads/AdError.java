// Stand-in for the ad SDK (stubs/, see README): nothing ever loads, a load fails on the main thread.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
