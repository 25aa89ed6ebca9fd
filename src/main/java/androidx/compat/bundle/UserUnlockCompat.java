/*
 * Reports whether the current user is unlocked, using the UserManager system service from the
 * given context.
 */
package androidx.compat.bundle;

import android.content.Context;
import android.os.UserManager;

import androidx.annotation.DoNotInline;

public abstract class UserUnlockCompat {
    @DoNotInline
    public static boolean isUserUnlocked(final Context context) {
        return context.getSystemService(UserManager.class).isUserUnlocked();
    }
}
