package com.elmeria.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoEntity implements Parcelable
{
    /**
     * -99999999 means the size is not known.
     */
    public int height = -99999999;
    public int width = -99999999;
    public String url = null;
    public String thumbUrl = null;
    
    public PhotoEntity() {}

    /**
     * Reads url, thumbUrl, width, height in writeToParcel's order; change both together.
     */
    public PhotoEntity(Parcel in)
    {
        this.url = in.readString();
        this.thumbUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Parcelable.Creator CREATOR = new PhotoEntityCreator();
    
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.url);
		dest.writeString(this.thumbUrl);
		dest.writeInt(this.width);
		dest.writeInt(this.height);
	}
}
