/*
 * Holds an initially empty map of entries and the provider passed in at construction; the context
 * argument is not stored.
 */
package app.abt;

import android.content.Context;

import com.google.firebase.inject.Provider;

import java.util.HashMap;

public final class ExperimentStore {
    public final HashMap entries = new HashMap();
    public final Provider listener;

    public ExperimentStore(Context context, Provider listener) {
        this.listener = listener;
    }
}
