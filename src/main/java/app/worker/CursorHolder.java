/*
 * Mutable holder for one Cursor, null until it is assigned.
 */
package app.worker;

import android.database.Cursor;

public final class CursorHolder {
    public Cursor cursor = null;
}
