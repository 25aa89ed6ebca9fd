package logging;

/**
 * Holds the shared logger.
 */
public class LoggerHolder {
    public static Object logger;
}
