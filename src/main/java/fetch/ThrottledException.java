package fetch;

/**
 * A remote-config fetch refused because fetches came too often.
 */
public class ThrottledException extends Exception {
}
