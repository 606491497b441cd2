/*
 * Plain profile holder whose public fields the request and response classes read and write
 * directly; copy walks every public instance field by reflection, so a new public field needs no
 * change there.
 */
package com.dorrobex.entity;

/**
 * A member's profile as the server sends it (GetUserInfoResp, GetUserInfoListResp) and as
 * SetMyInfoRequest sends it back. Unset ints are -99999999 and unset strings null, so that only
 * the fields a caller set go out.
 */
public final class UserInfo {
	public int uid = -99999999;
	public int sex = -99999999;
	public int state = -99999999;
	public String userName;
	public String password;
	public String nickName;
	public String avatar;
	public String newAvatar;
	public String birthday;
	public int height = -99999999;
	public int education = -99999999;
	public int province = -99999999;
	public int city = -99999999;
	public int weight = -99999999;
	public int bloodType = -99999999;
	public int income = -99999999;
	public int job = -99999999;
	public int house = -99999999;
	public int child = -99999999;
	public int married = -99999999;
	public String interest;
	public String style;
	public int charmParts = -99999999;
	public String phone;
	public int farLove = -99999999;
	public int loverType = -99999999;
	public int cohabit = -99999999;
	public int preSex = -99999999;
	public int liveWithParent = -99999999;
	public int smoke = -99999999;
	public int drink = -99999999;
	public String feeling;
	public String regTime;
	public String lastLogin;
	public String ip;
	public int membership = -99999999;
	public String deadline;
	public int membership2 = -99999999;
	public String deadline2;

	/**
	 * Only sex is set here; every other field keeps its unset value until a caller fills it.
	 */
	public UserInfo(int sex) {
		this.sex = sex;
	}

	public static UserInfo newInstance(int sex) {
		return new UserInfo(sex);
	}

	public static UserInfo copy(UserInfo from) {
		// sex goes to the constructor and is set again by the loop; strings are shared as
		// references, and String is immutable.
		UserInfo to = new UserInfo(from.sex);
		for (java.lang.reflect.Field field : UserInfo.class.getFields()) {
			try {
				// Static fields are skipped so that only per-instance values are copied.
				if (!java.lang.reflect.Modifier.isStatic(field.getModifiers()))
					field.set(to, field.get(from));
			} catch (IllegalAccessException ignored) {
			}
		}
		return to;
	}
}
