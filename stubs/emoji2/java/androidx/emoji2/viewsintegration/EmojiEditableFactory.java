// A stand-in for emoji2-views-helper's EmojiEditableFactory, with the members MultiTypeHolder's
// unused emoji part inlines from its getInstance(): the lock, the shared instance and the
// change-watcher class. The registry serves emoji2-views-helper (1.0.0, beside the build's emoji2
// 1.0.0), but there the class is final and package-private, its constructor and those members
// private (INSTANCE_LOCK, sInstance, sWatcherClass), so the app's code, in another package, can't
// compile against it; the library stays off the build, where its class would clash with this one.
package androidx.emoji2.viewsintegration;

import android.text.Editable;

public class EmojiEditableFactory extends Editable.Factory {
    public static final Object lock = new Object();
    public static volatile EmojiEditableFactory instance;
    public static Class<?> watcherClass;
}
