/*
 * PolarisException whose constructors pass a message, stack trace and cause message, optionally
 * adding server information and then a user id, to the matching superclass constructor.
 */
package json;

import com.ixnerex.polaris.service.exception.PolarisException;

public class PolarisRuntimeException extends PolarisException {
    public PolarisRuntimeException(String message, StackTraceElement[] stackTrace, String causeMessage) {
        super(message, stackTrace, causeMessage);
    }

    public PolarisRuntimeException(String message, StackTraceElement[] stackTrace, String causeMessage, Object server_info) {
        super(message, stackTrace, causeMessage, server_info);
    }

    public PolarisRuntimeException(String message, StackTraceElement[] stackTrace, String causeMessage, Object server_info, int userId) {
        super(message, stackTrace, causeMessage, server_info, userId);
    }
}
