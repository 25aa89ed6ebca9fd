/*
 * Login PolarisException built from a message and stack trace, with null as the third argument.
 */
package json;

import com.ixnerex.polaris.service.exception.PolarisException;

public class LoginServiceException extends PolarisException {
    public LoginServiceException(String message, StackTraceElement[] stackTrace) {
        super(message, stackTrace, null);
    }
}
