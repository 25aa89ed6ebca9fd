/*
 * A Runnable that carries one login request: its id, reply Handler and parameter map. On run it
 * forwards them to one method of the helper's delegate, chosen by an integer opcode. Every field
 * is final and set once, so each run of the same task makes the same call.
 */
package app.login.async;

import android.os.Handler;

import com.ixnerex.polaris.service.login.data.helper.AsynchronousLoginHelper;

import java.util.HashMap;

public final class LoginHelperTask implements Runnable {
    public final AsynchronousLoginHelper helper;
    public final int requestId;
    public final Handler handler;
    public final HashMap params;
    public final int opcode;

    public LoginHelperTask(AsynchronousLoginHelper helper, int requestId, Handler handler, HashMap params, int opcode) {
        this.opcode = opcode;

        this.helper = helper;
        this.requestId = requestId;
        this.handler = handler;
        this.params = params;
    }

    @Override
    public final void run() {
        // Opcodes 0 to 4 map to login, changePassword, getLoginDetails, sendOtp and
        // getPasswordStrength. For example, opcode 3 calls sendOtp(requestId, handler, params).
        switch (opcode) {
            case 0:
                helper.delegate.login(requestId, handler, params);
                break;
            case 1:
                helper.delegate.changePassword(requestId, handler, params);
                break;
            case 2:
                helper.delegate.getLoginDetails(requestId, handler, params);
                break;
            case 3:
                helper.delegate.sendOtp(requestId, handler, params);
                break;
            case 4:
                helper.delegate.getPasswordStrength(requestId, handler, params);
                break;
            // Any other opcode, negative or above 4, goes to sendQuietly instead of failing.
            default:
                helper.delegate.sendQuietly(requestId, handler, params);
                break;
        }
    }
}
