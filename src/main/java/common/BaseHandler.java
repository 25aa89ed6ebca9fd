/*
 * A Handler on the main looper keeps weak references to its activity and optional fragment, so a
 * pending message does not keep a closed screen in memory. handleMessage only records the error
 * flag; a subclass such as the logout handler calls it first, then acts only while getActivity is
 * non-null.
 */
package common;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that holds its activity (and fragment) weakly. Message 1002 (an error) marks
 * hasError; subclasses show it.
 */
public class BaseHandler extends Handler {
    public final WeakReference<Activity> activityRef;
    public final WeakReference<Fragment> fragmentRef;
    public boolean released;
    public boolean hasError;

    public BaseHandler(Activity activity) {
        this(activity, null);
    }

    public BaseHandler(Activity activity, Fragment fragment) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
        // fragmentRef stays null when no fragment is given, so readers must check it before
        // calling get.
        this.fragmentRef = fragment == null ? null : new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message message) {
        // Set on every message: any message other than 1002 clears the flag again, so it reflects
        // only the latest one.
        hasError = message.what == 1002;
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public boolean isAlive() {
        Activity activity = getActivity();
        // A finishing or destroyed activity counts as gone, like a collected one; isActive and
        // isActivityValid return this same answer.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public boolean isActive() {
        return isAlive();
    }

    public boolean isActivityValid() {
        return isAlive();
    }
}
