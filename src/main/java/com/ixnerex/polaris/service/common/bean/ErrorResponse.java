/*
 * Describes a failed service request, read from JSON by Jackson with unknown fields ignored, and
 * passed between components as a Parcelable. The outer class and its two nested item types each
 * write their fields in a fixed order, and their creators read them back in that same order. A
 * change to one side therefore needs the same change to the other. toString gives a one-line
 * summary for logs.
 */
package com.ixnerex.polaris.service.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Bean to represent error details for failed service requests.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorResponse implements Serializable, Parcelable
{


    /**
     * Rebuilds an ErrorResponse through the protected parcel constructor.
     */
    public static final Parcelable.Creator<ErrorResponse> CREATOR = new Parcelable.Creator<ErrorResponse>() {
        public final ErrorResponse createFromParcel(Parcel parcel) {
            return new ErrorResponse(parcel);
        }

        public final ErrorResponse[] newArray(int i) {
            return new ErrorResponse[i];
        }
    };
    public String code;
    public ArrayList<TimesheetModificationsRequiringChangeReason> details;
    public String reason;
    public String correlationId;
    public String failureUri;
    public ArrayList<Notification> notifications;
    public String type;


    public ErrorResponse() {
    }

    /**
     * Reads the strings and lists in the order writeToParcel writes them: code, correlationId,
     * reason, failureUri, notifications, details, type.
     */
    protected ErrorResponse(Parcel parcel) {
        this.code = parcel.readString();
        this.correlationId = parcel.readString();
        this.reason = parcel.readString();
        this.failureUri = parcel.readString();
        this.notifications = parcel.createTypedArrayList(Notification.CREATOR);
        // details holds TimesheetModificationsRequiringChangeReason items, so JSON is read into
        // that type and each item round-trips through its own parcel form.
        this.details = parcel.createTypedArrayList(TimesheetModificationsRequiringChangeReason.CREATOR);
        this.type = parcel.readString();
    }

    public final String getCorrelationId() {
        return this.correlationId;
    }

    public final String getFailureUri() {
        return failureUri;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.code);
        parcel.writeString(this.correlationId);
        parcel.writeString(this.reason);
        parcel.writeString(this.failureUri);
        parcel.writeTypedList(this.notifications);
        // writeTypedList writes a null list as a marker, and createTypedArrayList reads that
        // marker back as null.
        parcel.writeTypedList(this.details);
        parcel.writeString(this.type);
    }

    /**
     * Notifications are added only when the list is non-null, each prefixed by its index and a
     * colon, as in "0:failureUri=..., displayText=..., severityUri=..."; type is always added
     * last.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("ErrorResponse: ");
        sb.append("code=");
        sb.append(this.code);
        sb.append(", corelationId=");
        sb.append(this.correlationId);
        sb.append(", reason=");
        sb.append(this.reason);
        sb.append(", failureUri=");
        sb.append(this.failureUri);
        if (this.notifications != null) {
            sb.append(", Notifications=");
            for (int i = 0; i < this.notifications.size(); i++) {
                Notification notification = notifications.get(i);
                sb.append(i);
                sb.append(":");
                sb.append(notification.toString());
            }
        }
        sb.append(", type=");
        sb.append(this.type);
        return sb.toString();
    }

    /**
     * One detail item holding a change reason; TimesheetChangeReasonCreator reads back the single
     * string written here.
     */
    public static class TimesheetModificationsRequiringChangeReason implements Serializable, Parcelable {
        public static final Parcelable.Creator<TimesheetModificationsRequiringChangeReason> CREATOR = new TimesheetChangeReasonCreator();
        public String changeReason;

        public TimesheetModificationsRequiringChangeReason() {
        }

        public final int describeContents() {
            return 0;
        }

        public final void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.changeReason);
        }
    }

    /**
     * One notification item; NotificationCreator reads failureUri, displayText and severityUri in
     * the order writeToParcel writes them.
     */
    public static class Notification implements Serializable, Parcelable {
        public static final Parcelable.Creator<Notification> CREATOR = new NotificationCreator();
        public String displayText;
        public String failureUri;
        public String severityUri;

        public Notification() {
        }

        public final int describeContents() {
            return 0;
        }

        public final void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.failureUri);
            parcel.writeString(this.displayText);
            parcel.writeString(this.severityUri);
        }

        public final String toString() {
            return "failureUri=" + this.failureUri + ", displayText=" + this.displayText + ", severityUri=" + this.severityUri;
        }
    }
}
