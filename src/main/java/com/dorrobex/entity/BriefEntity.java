package com.dorrobex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrobex.UserSession;

import java.util.ArrayList;

/**
 * Parcelable summary of a member (search, follow lists, visitors; the "user_info" extra); the
 * field names are the keys the responses read. -99999999 marks a numeric field as unset.
 */
public class BriefEntity implements Parcelable
{
	public int uid = -99999999;
	/** paging cursor of the search list */
	public int no = -99999999;
	public String nickName = null;
	public String avatar = null;
	public int sex = -99999999;
	public int age = 20;
	public int height = 160;
	public int province = 110000;
	public int city = -99999999;
	public int education = -99999999;
	public String feeling = null;
	public int photoCount = 0;
	public int membership = -99999999;
	public int membership2 = -99999999;
	public int type = -99999999;
	public String visitTime = null;
	
	public BriefEntity() 
	{
		// Defaults to the opposite sex of the current user. A user with sex 1 gives sex 0
		// and height 160. Any other case, including no user, gives sex 1 and height 170.
		if(UserSession.user!=null && UserSession.user.sex==1) 
		{
			this.sex = 0;
			this.height = 160;
		} 
		else 
		{
			this.sex = 1;
			this.height = 170;
		}
	}
	
	/**
	 * Must read in exactly the order writeToParcel writes.
	 */
	public BriefEntity(Parcel in) 
	{
		this.uid = in.readInt();
		this.no = in.readInt();
		this.nickName = in.readString();
		this.avatar = in.readString();
		this.sex = in.readInt();
		this.age = in.readInt();
		this.height = in.readInt();
		this.province = in.readInt();
		this.city = in.readInt();
		this.education = in.readInt();
		this.feeling = in.readString();
		this.photoCount = in.readInt();
		this.membership = in.readInt();
		this.membership2 = in.readInt();
		this.type = in.readInt();
		this.visitTime = in.readString();
	}

	public static final Parcelable.Creator<BriefEntity> CREATOR = new Parcelable.Creator<BriefEntity>() {
		@Override
		public BriefEntity createFromParcel(Parcel in) {
			return new BriefEntity(in);
		}

		@Override
		public BriefEntity[] newArray(int size) {
			return new BriefEntity[size];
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
		dest.writeInt(this.uid);
		dest.writeInt(this.no);
		dest.writeString(this.nickName);
		dest.writeString(this.avatar);
		dest.writeInt(this.sex);
		dest.writeInt(this.age);
		dest.writeInt(this.height);
		dest.writeInt(this.province);
		dest.writeInt(this.city);
		dest.writeInt(this.education);
		dest.writeString(this.feeling);
		dest.writeInt(this.photoCount);
		dest.writeInt(this.membership);
		dest.writeInt(this.membership2);
		dest.writeInt(this.type);
		dest.writeString(this.visitTime);
	}
	
	/**
	 * Returns the first entry with a matching uid, or null for a null list or no match.
	 */
	public static BriefEntity findByUid(ArrayList<BriefEntity> list, int uid)
	{
		if(list != null)
		{
			for(BriefEntity b : list) 
			{
				if(b.uid==uid)
				{
					return b;
				}
			}
		}
		return null;
	}
}
