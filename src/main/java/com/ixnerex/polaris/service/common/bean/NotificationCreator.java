/*
 * Rebuilds ErrorResponse.Notification items from a parcel for Notification.CREATOR.
 */
package com.ixnerex.polaris.service.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class NotificationCreator implements Parcelable.Creator {
    public NotificationCreator() {
    }

    public final Object[] newArray(int i) {
        return new ErrorResponse.Notification[i];
    }

    /**
     * Reads failureUri, displayText, severityUri, matching the write order in
     * Notification.writeToParcel.
     */
    public final Object createFromParcel(Parcel parcel) {
        ErrorResponse.Notification notification = new ErrorResponse.Notification();
        notification.failureUri = parcel.readString();
        notification.displayText = parcel.readString();
        notification.severityUri = parcel.readString();
        return notification;
    }
}
