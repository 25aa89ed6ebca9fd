/*
 * Holds UTC date-time parts that Jackson fills from JSON, ignoring unknown fields. They can move
 * between Android components as a Parcelable or as a Serializable. The parcel constructor and
 * writeToParcel must keep the same field order: day, hour, minute, month, second, millisecond,
 * year.
 */
package com.ixnerex.polaris.service.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DateTimeUtc1 implements Serializable, Parcelable
{

	private static final long serialVersionUID = 1L;

	public int day;

	public int hour;

	public int minute;

	public int month;

	public int second;

	/**
	 * millisecond is a long and travels as a long in the parcel, while the other parts are ints.
	 */
	public long millisecond;

	public int year;


	/**
	 * Reads in write order; reordering either side would put, say, the month value into hour.
	 */
	private DateTimeUtc1(Parcel in)
	{
		day = in.readInt();
		hour = in.readInt();
		minute = in.readInt();
		month = in.readInt();
		second = in.readInt();
		millisecond = in.readLong();
		year = in.readInt();
	}

	public DateTimeUtc1()
	{ }

	public int getDay()
	{
		return day;
	}

	public void setDay(int day)
	{
		this.day = day;
	}

	public int getHour()
	{
		return hour;
	}

	public void setHour(int hour)
	{
		this.hour = hour;
	}

	public int getMinute()
	{
		return minute;
	}

	public void setMinute(int minute)
	{
		this.minute = minute;
	}

	public int getMonth()
	{
		return month;
	}

	public void setMonth(int month)
	{
		this.month = month;
	}

	public int getSecond()
	{
		return second;
	}

	public void setSecond(int second)
	{
		this.second = second;
	}

	public long getMillisecond()
	{
		return millisecond;
	}

	/**
	 * Takes an int, widened to the long field.
	 */
	public void setMillisecond(int millisecond)
	{
		this.millisecond = millisecond;
	}

	public int getYear()
	{
		return year;
	}

	public void setYear(int year)
	{
		this.year = year;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(day);
		dest.writeInt(hour);
		dest.writeInt(minute);
		dest.writeInt(month);
		dest.writeInt(second);
		dest.writeLong(millisecond);
		dest.writeInt(year);
	}

	/**
	 * Used by Android to rebuild single instances and arrays from a parcel.
	 */
	public static final Creator<DateTimeUtc1> CREATOR = new Parcelable.Creator<DateTimeUtc1>() {
		@Override
		public DateTimeUtc1 createFromParcel(Parcel in) {
			return new DateTimeUtc1(in);
		}

		@Override
		public DateTimeUtc1[] newArray(int size) {
			return new DateTimeUtc1[size];
		}
	};
}
