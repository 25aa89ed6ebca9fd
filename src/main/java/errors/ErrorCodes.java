package errors;

/**
 * Error codes the connection reports in PolarisException.errorCode.
 */
public class ErrorCodes {

    /**
     * Raised before any connection is opened when the device reports no network.
     */
    public static final String NETWORK_UNAVAILABLE = "Network Unavailable";
}
