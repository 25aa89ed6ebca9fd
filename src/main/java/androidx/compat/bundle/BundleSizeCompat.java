/*
 * Wrappers that store a possibly null Size or SizeF in a Bundle under a key, calling the Bundle
 * methods directly. DoNotInline keeps each call in its own method.
 */
package androidx.compat.bundle;

import android.os.Bundle;
import android.util.Size;
import android.util.SizeF;

import androidx.annotation.DoNotInline;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BundleSizeCompat {
    @JvmStatic
    @DoNotInline
    public static final void putSize(@NotNull final Bundle bundle, @NotNull final String key, @Nullable final Size size) {
        // A null size is passed to the Bundle unchanged.
        bundle.putSize(key, size);
    }

    @JvmStatic
    @DoNotInline
    public static final void putSizeF(@NotNull final Bundle bundle, @NotNull final String key, @Nullable final SizeF sizeF) {
        bundle.putSizeF(key, sizeF);
    }
}
