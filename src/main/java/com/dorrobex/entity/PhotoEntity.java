package com.dorrobex.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** One photo of a member's album (photo list 000018); status 3 = rejected by review. Passed as "photo_list". */
public class PhotoEntity implements Parcelable
{
	public int id = -99999999;
	public int status = -99999999;
	public String url = null;
	public String thumbUrl = null;

	public PhotoEntity() {}

	/**
	 * Reads id, status, url, thumbUrl in writeToParcel's order; change both together.
	 */
	public PhotoEntity(Parcel in)
	{
		this.id = in.readInt();
		this.status = in.readInt();
		this.url = in.readString();
		this.thumbUrl = in.readString();
	}

	public static final Parcelable.Creator<PhotoEntity> CREATOR = new Parcelable.Creator<PhotoEntity>() {
		@Override
		public PhotoEntity createFromParcel(Parcel in) {
			return new PhotoEntity(in);
		}

		@Override
		public PhotoEntity[] newArray(int size) {
			return new PhotoEntity[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(this.id);
		dest.writeInt(this.status);
		dest.writeString(this.url);
		dest.writeString(this.thumbUrl);
	}
}
