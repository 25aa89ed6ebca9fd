/*
 * Runnable that the helper posts one second after a successful match, forwarding the success to
 * the helper's callback.
 */
package com.ixnerex.polaris.touchId.helper;

public final class SuccessCallbackRunnable implements Runnable {
    public final TouchIdAuthenticationUiHelper helper;

    public SuccessCallbackRunnable(TouchIdAuthenticationUiHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        helper.callback.onFingerprintSuccess();
    }

}
