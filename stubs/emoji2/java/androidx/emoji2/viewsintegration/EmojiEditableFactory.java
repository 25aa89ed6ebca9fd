// A stand-in for emoji2-views-helper's EmojiEditableFactory (package-private in the library, whose
// artifact is not on the build), with the members MultiTypeHolder's unused emoji part inlines from
// its getInstance(): the lock, the shared instance and the change-watcher class.
package androidx.emoji2.viewsintegration;

import android.text.Editable;

public class EmojiEditableFactory extends Editable.Factory {
    public static final Object lock = new Object();
    public static volatile EmojiEditableFactory instance;
    public static Class<?> watcherClass;
}
