/*
 * A Runnable that packs one of three deferred calls into shared, generically typed fields. The
 * constructor used fixes the opcode, and the opcode decides how run casts those fields back.
 * Opcode 0 sends a login helper's getHomeSummary request, opcode 1 sends a settings helper's
 * applySettings request, and opcode 2 runs a transport upload.
 */
package app.login.async;

import android.os.Handler;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.ixnerex.polaris.service.login.data.helper.AsynchronousLoginHelper;
import com.ixnerex.polaris.settings.controllers.helpers.AsynchronousSettingsHelper;

import java.util.Map;


public final class SettingsDispatchTask implements Runnable {
    public final int requestId;
    public final int opcode;
    /**
     * Holds the helper for opcodes 0 and 1, but the follow-up Runnable for opcode 2.
     */
    public final Object task;
    /**
     * The reply Handler for opcodes 0 and 1; the Uploader for opcode 2.
     */
    public final Object target;
    public final Object data;

    /**
     * Here requestId receives the attempt number, not a request id.
     */
    public SettingsDispatchTask(Uploader uploader, TransportContext request, int attempt, Runnable runnable) {
        opcode = 2;

        target = uploader;
        data = request;
        requestId = attempt;
        task = runnable;
    }

    public SettingsDispatchTask(AsynchronousLoginHelper asynchronousLoginHelper, int requestId, Handler handler, Map data) {
        opcode = 0;

        task = asynchronousLoginHelper;
        this.requestId = requestId;
        target = handler;
        this.data = data;
    }

    public SettingsDispatchTask(AsynchronousSettingsHelper asynchronousSettingsHelper, int requestId, Handler handler, Map map) {
        opcode = 1;

        task = asynchronousSettingsHelper;
        this.requestId = requestId;
        target = handler;
        data = map;
    }

    @Override
    public final void run() {
        // Each cast matches the types that this opcode's constructor stored in the shared fields.
        switch (opcode) {
            case 0:
                ((AsynchronousLoginHelper) task).delegate.getHomeSummary(requestId, (Handler) target, (Map) data);
                break;
            case 1:
                ((AsynchronousSettingsHelper)task).settingsHelper.applySettings(requestId, (Handler) target, (Map) data);
                break;
            default:
                // The transport upload: the library's own Uploader.upload runs it, then the runnable.
                ((Uploader) target).upload((TransportContext) data, requestId, (Runnable) task);
                break;
        }
    }
}
