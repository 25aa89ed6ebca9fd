// A stand-in for androidx.collection's LongSparseArray, which is on the build but keeps the value
// slots, the DELETED marker and the garbage flag that MultiTypeHolder's unused part inlines private;
// kept here under MultiTypeHolder's name so it does not clash with the real class.
package collection;

/**
 * Long-keyed map whose removed slots hold DELETED until garbage is collected.
 */
public class LongArrayMap<E> {
    public static final Object DELETED = new Object();
    public Object[] values = new Object[0];
    public boolean garbage;

    public int size() {
        return values.length;
    }

    @SuppressWarnings("unchecked")
    public E valueAt(int index) {
        return (E) values[index];
    }
}
