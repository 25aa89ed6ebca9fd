// A stand-in for the unnamed iterator of the Kotlin standard library's private
// DelimitedRangesSequence; kept here under MultiTypeHolder's name.
package text;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over the ranges of a delimited sequence.
 */
public class RangeIterator implements Iterator<Object> {
    public RangeIterator(Object sequence) {
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}
