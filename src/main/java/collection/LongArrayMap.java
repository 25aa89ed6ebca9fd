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
