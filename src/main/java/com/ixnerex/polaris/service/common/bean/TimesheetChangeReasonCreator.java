/*
 * Rebuilds ErrorResponse.TimesheetModificationsRequiringChangeReason items from a parcel; it is
 * the CREATOR that ErrorResponse uses for its details list.
 */
package com.ixnerex.polaris.service.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class TimesheetChangeReasonCreator implements Parcelable.Creator {
    public TimesheetChangeReasonCreator() {
    }

    public final Object[] newArray(int i) {
        return new ErrorResponse.TimesheetModificationsRequiringChangeReason[i];
    }

    /**
     * Reads the one string that writeToParcel writes, so an item round-trips its changeReason,
     * including null.
     */
    public final Object createFromParcel(Parcel parcel) {
        ErrorResponse.TimesheetModificationsRequiringChangeReason timesheetModificationsRequiringChangeReason = new ErrorResponse.TimesheetModificationsRequiringChangeReason();
        timesheetModificationsRequiringChangeReason.changeReason = parcel.readString();
        return timesheetModificationsRequiringChangeReason;
    }
}
