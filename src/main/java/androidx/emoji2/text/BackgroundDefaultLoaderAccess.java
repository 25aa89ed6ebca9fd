package androidx.emoji2.text;

import android.content.Context;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs emoji2's own background loading of the default emoji font (EmojiCompatInitializer's
 * loader, which the library keeps to its package) for app.files.EmojiInitializer.
 */
public final class BackgroundDefaultLoaderAccess {
    private BackgroundDefaultLoaderAccess() {
    }

    public static void doLoad(Context context, EmojiCompat.MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor) {
        new EmojiCompatInitializer.BackgroundDefaultLoader(context).doLoad(callback, executor);
    }
}
