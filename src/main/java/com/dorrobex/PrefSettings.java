/*
 * Keeps app and user settings in one process-wide instance backed by the private SharedPreferences
 * file "AichengSettings". init must run before getInstance returns anything but null; it loads
 * stored values into the public fields and into the static UserSession. Setters write one key each
 * and skip the write when the value is unchanged, while saveUserInfo and saveFilterPrefs write
 * groups of fields. The value -99999999 marks a time or uid that has not been set.
 */
package com.dorrobex;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.util.CommonUtils;

public final class PrefSettings {
	/**
	 * Null until init runs.
	 */
	private static PrefSettings instance = null;
	
	private Context context = null;
	private boolean shortcutAdded = false;
	/**
	 * -99999999 means no login recorded; only updateLastLogin and loadUserInfo change it.
	 */
	private long lastLoginTime = -99999999;
	
	public long initTime = -99999999;
	public long loginTime = -99999999;
	public long checkTime = -99999999;
 	public boolean firstSignup = true;
	/**
	 * Search filter values, written together by saveFilterPrefs and read back by loadFilterPrefs.
	 */
	public int fAgeMin = 20;
	public int fAgeMax = 30;
	public int fProvince = 110000;
	public int fHeightMin = 150;
	public int fHeightMax = 200;
	public int fIncome = 0;
	public int fEdu = 0;
	public int fMarriage = 0;
	public int fFromNo = 0;
	
	public boolean notifyEnable = true;
	public boolean notifySound = true;
	public boolean notifyVibrate = true;
	/**
	 * Milliseconds; 300000 is five minutes.
	 */
	public long notifyInterval = 300000;
	
	private PrefSettings(Context ctx) {
		this.context = ctx;
	}
	
	public static final PrefSettings getInstance() {
		return instance;
	}
	
	/**
	 * Uses the application context so the singleton holds no Activity; each call reloads from
	 * storage, even when the instance already exists.
	 */
	public static final void init(Context ctx) {
		if (instance == null) {
			instance = new PrefSettings(ctx.getApplicationContext());
		}
		
		instance.loadUserInfo();
	}
	
	public final void setCheckTime(long time) {
		// Skips the disk write when nothing changed; commit writes synchronously on the calling
		// thread.
		if (time == this.checkTime) {
			return;
		}
		
		this.checkTime = time;
		SharedPreferences sp = this.context.getSharedPreferences("AichengSettings", Context.MODE_PRIVATE);
		sp.edit().putLong("check_time", this.checkTime).commit();
	}
	
	public final void setNotifySound(boolean enable) {
		if (enable == this.notifySound) {
			return;
		}
		
		this.notifySound = enable;
		SharedPreferences sp = this.context.getSharedPreferences("AichengSettings", Context.MODE_PRIVATE);
		sp.edit().putBoolean("notify_sound", this.notifySound).commit();
	}
	
	public final void updateLastLogin() {
		this.lastLoginTime = System.currentTimeMillis();
		SharedPreferences sp = this.context.getSharedPreferences("AichengSettings", Context.MODE_PRIVATE);
		sp.edit().putLong("last_login_time", this.lastLoginTime).commit();
	}
	
	public final void setNotifyInterval(long interval) {
		if (interval == this.notifyInterval) {
			return;
		}
		
		this.notifyInterval = interval;
		SharedPreferences sp = this.context.getSharedPreferences("AichengSettings", Context.MODE_PRIVATE);
		sp.edit().putLong("notify_interval", this.notifyInterval).commit();
	}
	
	public final void setNotifyVibrate(boolean enable) {
		if (enable == this.notifyVibrate) {
			return;
		}
		
		this.notifyVibrate = enable;
		SharedPreferences sp = this.context.getSharedPreferences("AichengSettings", Context.MODE_PRIVATE);
		sp.edit().putBoolean("notify_vibrate", this.notifyVibrate).commit();
	}
	
	public final void saveRecommendDay() {
		SharedPreferences sp = this.context.getSharedPreferences("AichengSettings", Context.MODE_PRIVATE);
		sp.edit().putString("last_recommend_day", CommonUtils.getToday()).commit();
	}
	
	/**
	 * True unless saveRecommendDay stored the exact string CommonUtils.getToday returns now, so
	 * the result flips when that day string changes.
	 */
	public final boolean isRecommendDue() {
		SharedPreferences sp = this.context.getSharedPreferences("AichengSettings", Context.MODE_PRIVATE);
		String lastDay = sp.getString("last_recommend_day", "");
		String today = CommonUtils.getToday();
		
		return !today.equals(lastDay);
	}
	
	/**
	 * True whenever CommonUtils.formatDate of the last login time differs from
	 * CommonUtils.getToday; the two must use the same format for a same-day login to read false.
	 */
	public final boolean isLoginStale() {
		String today = CommonUtils.getToday();
		String lastLoginDay = CommonUtils.formatDate(lastLoginTime);
		
		return !today.equals(lastLoginDay);
	}
	
	public final void markShortcutAdded() {
		this.shortcutAdded = true;
		SharedPreferences sp = this.context.getSharedPreferences("AichengSettings", Context.MODE_PRIVATE);
		sp.edit().putBoolean("shortcut", this.shortcutAdded).commit();
	}
	
	public final boolean isShortcutAdded() {
		return this.shortcutAdded;
	}
	
	/**
	 * Writes identity and times in one commit, then the filter values in a second, separate
	 * commit.
	 */
	public final void saveUserInfo() {
		SharedPreferences sp = this.context.getSharedPreferences("AichengSettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("uid", UserSession.uid);
		editor.putInt("sex", UserSession.sex);
		editor.putString("reg_time", UserSession.regTime);
		editor.putLong("init_time", this.initTime);
		editor.putLong("login_time", this.loginTime);
		editor.putLong("check_time", this.checkTime);
		editor.commit();
		
		this.saveFilterPrefs();
	}
	
	public final void loadUserInfo() {
		SharedPreferences sp = this.context.getSharedPreferences("AichengSettings", Context.MODE_PRIVATE);
		// The uid held before loading; a stored uid that differs from it means a different
		// account, so cached user data is dropped below.
		int latestUid = UserSession.uid;
		UserSession.uid = sp.getInt("uid", UserSession.uid);
		// Uids below 10289842 are treated as invalid and mapped to the unset marker.
		if (UserSession.uid < 10289842) {
			UserSession.uid = -99999999;
		}
		
		if (UserSession.uid == -99999999 || latestUid != UserSession.uid) {
			UserSession.user = null;
			UserSession.sex = -99999999;
			UserSession.regTime = null;
		}
		
		this.shortcutAdded = sp.getBoolean("shortcut", this.shortcutAdded);
		this.lastLoginTime = sp.getLong("last_login_time", this.lastLoginTime);
		this.initTime = sp.getLong("init_time", this.initTime);
		this.loginTime = sp.getLong("login_time", this.loginTime);
		this.checkTime = sp.getLong("check_time", this.checkTime);
		this.firstSignup = sp.getBoolean("fisrt_signup", this.firstSignup);
		this.loadFilterPrefs();
		
		// First run: initTime becomes now, and loginTime and checkTime fall back to it, e.g. all
		// three equal T when loaded at time T. These values stay in memory only until saveUserInfo
		// writes them.
		if (this.initTime == -99999999) {
			this.initTime = System.currentTimeMillis();
		}
		
		if (this.loginTime == -99999999) {
			this.loginTime = this.initTime;
		}
		
		if (this.checkTime == -99999999) {
			this.checkTime = this.initTime;
		}
		
		// Sex and registration time are read only for a valid uid; a missing registration time is
		// derived from initTime.
		if (UserSession.uid != -99999999) {
			UserSession.sex = sp.getInt("sex", UserSession.sex);
			UserSession.regTime = sp.getString("reg_time", UserSession.regTime);
			if (TextUtils.isEmpty(UserSession.regTime)) {
				UserSession.regTime = CommonUtils.formatTimestamp(this.initTime);
			}
		}
		
		this.notifyEnable = sp.getBoolean("notify_enable", this.notifyEnable);
		this.notifySound = sp.getBoolean("notify_sound", this.notifySound);
		this.notifyVibrate = sp.getBoolean("notify_vibrate", this.notifyVibrate);
		this.notifyInterval = sp.getLong("notify_interval", this.notifyInterval);
	}
	
	public final void saveFilterPrefs() {
		SharedPreferences sp = this.context.getSharedPreferences("AichengSettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("f_age_min", this.fAgeMin);
		editor.putInt("f_age_max", this.fAgeMax);
		editor.putInt("f_province", this.fProvince);
		editor.putInt("f_height_min", this.fHeightMin);
		editor.putInt("f_height_max", this.fHeightMax);
		editor.putInt("f_income", this.fIncome);
		editor.putInt("f_edu", this.fEdu);
		// The key string must match the one loadFilterPrefs reads, so the two change together.
		editor.putInt("f_mirriage", this.fMarriage);
		editor.putInt("f_from_no", this.fFromNo);
		editor.commit();
	}
	
	public final void loadFilterPrefs() {
		SharedPreferences sp = this.context.getSharedPreferences("AichengSettings", Context.MODE_PRIVATE);
		this.fAgeMin = sp.getInt("f_age_min", this.fAgeMin);
		this.fAgeMax = sp.getInt("f_age_max", this.fAgeMax);
		this.fProvince = sp.getInt("f_province", this.fProvince);
		this.fHeightMin = sp.getInt("f_height_min", this.fHeightMin);
		this.fHeightMax = sp.getInt("f_height_max", this.fHeightMax);
		this.fIncome = sp.getInt("f_income", this.fIncome);
		this.fEdu = sp.getInt("f_edu", this.fEdu);
		this.fMarriage = sp.getInt("f_mirriage", this.fMarriage);
		this.fFromNo = sp.getInt("f_from_no", this.fFromNo);
	}
}
