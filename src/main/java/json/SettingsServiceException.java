/*
 * Settings PolarisException built from a message and stack trace, with null as the third argument.
 */
package json;

import com.ixnerex.polaris.service.exception.PolarisException;

public class SettingsServiceException extends PolarisException {
    public SettingsServiceException(String message, StackTraceElement[] stackTrace) {
        super(message, stackTrace, null);
    }
}
