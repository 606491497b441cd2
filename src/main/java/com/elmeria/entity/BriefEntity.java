package com.elmeria.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.elmeria.AppState;

import java.util.ArrayList;

/**
 * Parcelable summary of a profile; -99999999 marks a numeric field as unset.
 */
public class BriefEntity implements Parcelable
{
	public int id = -99999999;
	public String genderLabel = null;
	public int age = 20;
	public String nickname = null;
	public int regionCode = 110000;
	public int height = 160;
	public int gender = -99999999;
	public int weight = -99999999;
	public int hometownCode = 110000;
	public int income = -99999999;
	public int status = 1;
	public int marriageStatus = 1;
	public String remark;
	
	public BriefEntity() 
	{
		// Defaults to the opposite gender of the current user. A user with gender 1 gives gender 0
		// and height 160. Any other case, including no user, gives gender 1 and height 170.
		if(AppState.currentUser!=null && AppState.currentUser.gender==1) 
		{
			this.gender = 0;
			this.genderLabel = "女士";
			this.height = 160;
		} 
		else 
		{
			this.gender = 1;
			this.genderLabel = "男士";
			this.height = 170;
		}
	}
	
	/**
	 * Must read in exactly the order writeToParcel writes. marriageStatus comes before status,
	 * unlike the field declarations.
	 */
	public BriefEntity(Parcel in) 
	{
		this.id = in.readInt();
		this.genderLabel = in.readString();
		this.age = in.readInt();
		this.nickname = in.readString();
		this.regionCode = in.readInt();
		this.height = in.readInt();
		this.gender = in.readInt();
		this.weight = in.readInt();
		this.hometownCode = in.readInt();
		this.income = in.readInt();
		this.marriageStatus = in.readInt();
		this.status = in.readInt();
		this.remark = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new BriefEntityCreator();

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeInt(this.id);
		dest.writeString(this.genderLabel);
		dest.writeInt(this.age);
		dest.writeString(this.nickname);
		dest.writeInt(this.regionCode);
		dest.writeInt(this.height);
		dest.writeInt(this.gender);
		dest.writeInt(this.weight);
		dest.writeInt(this.hometownCode);
		dest.writeInt(this.income);
		dest.writeInt(this.marriageStatus);
		dest.writeInt(this.status);
		dest.writeString(this.remark);
	}
	
	/**
	 * Returns the first entry with a matching id, or null for a null list or no match.
	 */
	public static BriefEntity findById(ArrayList<BriefEntity> newdates, int id)
	{
		if(newdates != null)
		{
			for(BriefEntity b : newdates) 
			{
				if(b.id==id)
				{
					return b;
				}
			}
		}
		return null;
	}
}
