package text;

/**
 * Finds the next delimited range in a character sequence.
 */
public interface RangeFinder {
}
