package com.dorrobex.entity;

/** One trend post, with its author's brief profile; the field names are the JSON keys the responses read. */
public class TrendItem {
	public int id;
	public int userId;
	public String msg;
	public String photo;
	public String thumbnail;
	public String time;
	public int likeCount;
	public int status;
	public String nickName;
	public String avatar;
	public int age;
	public int membership;
	public int membership2;
	public int height;
	public int city;
	public int province;
	/** local file of the photo to post (TrendAddAct) */
	public String imagePath;
}
