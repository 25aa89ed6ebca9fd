package errors;

import com.ixnerex.polaris.service.exception.PolarisException;

/**
 * Failure of a settings or push-registration call. The overloads pass the message, stack trace and
 * cause message to the base class, adding the error details.
 */
public class DataAccessException extends PolarisException {
    public DataAccessException(String message, StackTraceElement[] stackTrace, String causeMessage) {
        super(message, stackTrace, causeMessage);
    }

    public DataAccessException(String message, StackTraceElement[] stackTrace, String causeMessage, Object errorDetails) {
        super(message, stackTrace, causeMessage, errorDetails);
    }
}
