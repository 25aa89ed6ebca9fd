package emoji;

import android.text.Editable;

/**
 * Shared editable factory for emoji-aware text fields, created once under lock.
 */
public class EditableFactory extends Editable.Factory {
    public static final Object lock = new Object();
    public static volatile EditableFactory instance;
    public static Class<?> watcherClass;
}
