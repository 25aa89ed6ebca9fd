// A stand-in for the next-match function (CharSequence.(Int) -> Pair<Int, Int>?) of the Kotlin
// standard library's private DelimitedRangesSequence; kept here under MultiTypeHolder's name.
package text;

/**
 * Finds the next delimited range in a character sequence.
 */
public interface RangeFinder {
}
