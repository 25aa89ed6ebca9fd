package app.abt;

import android.content.Context;

import B1.b_2;

import java.util.HashMap;

public final class ExperimentStore {
    /**
     * Starts empty; the raw map accepts keys and values of any type.
     */
    public final HashMap entries = new HashMap();
    public final b_2 listener;

    public ExperimentStore(Context context, b_2 listener) {
        this.listener = listener;
    }
}
