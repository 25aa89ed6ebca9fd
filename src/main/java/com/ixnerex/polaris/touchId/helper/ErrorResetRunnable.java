/*
 * Runnable posted one second after an authentication error; run only reads the helper's callback
 * and changes no view.
 */
package com.ixnerex.polaris.touchId.helper;

public final class ErrorResetRunnable implements Runnable {
    public final TouchIdAuthenticationUiHelper helper;

    public ErrorResetRunnable(TouchIdAuthenticationUiHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        helper.callback.getClass();
    }

}
