/*
 * Profile editor. onCreate copies the session user into a private UserInfo, fills nickname and
 * birthday, and builds one clickable row per FIELDS entry. A row click opens a spinner dialog or a
 * multi-choice dialog, and its OK writes the choice into info by reflection and refreshes that
 * row. Submit checks nickname and age before asking for confirmation; saveDetail sends the edited
 * info.
 */
package com.dorrobex.act;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.common.util.CommonUtils;
import com.dorrobex.R;
import com.dorrobex.UserSession;
import com.dorrobex.entity.UserInfo;
import com.dorrobex.request.SetMyInfoRequest;

/**
 * 个人资料编辑：昵称、生日、单选项（Spinner）和两个多选项（兴趣爱好、个性特征）。
 */
public class MyDetailAct extends BaseAct {
	/** UserInfo field, label and option array of each row; the last two rows are the multi-choice lists. */
	private static final String[] FIELDS = { "height", "weight", "province", "education", "income", "job",
			"house", "married", "child", "bloodType", "charmParts", "loverType", "farLove", "cohabit", "preSex",
			"liveWithParent", "smoke", "drink", "interest", "style" };
	/**
	 * LABELS and OPTIONS are indexed in step with FIELDS, so all three arrays must keep the same
	 * order and length; an OPTIONS entry of 0 marks a row whose list options() builds itself.
	 */
	private static final String[] LABELS = { "身高", "体重", "所在地区", "学历", "月收入", "职业", "住房", "婚姻状况",
			"有无子女", "血型", "魅力部位", "喜欢的类型", "异地恋", "婚前同居", "婚前性行为", "与父母同住", "吸烟", "喝酒",
			"兴趣爱好", "个性特征" };
	private static final int[] OPTIONS = { 0, 0, R.array.profile_regions, R.array.detail_education,
			R.array.detail_income, R.array.detail_job, R.array.detail_house, R.array.detail_married,
			R.array.detail_child, R.array.detail_blood, R.array.detail_charm, R.array.detail_lover_type,
			R.array.detail_accept, R.array.detail_accept, R.array.detail_accept, R.array.detail_accept,
			R.array.detail_habit, R.array.detail_habit, R.array.detail_interest, R.array.detail_style };

	/**
	 * The month here is 1-based; the date picker is given month - 1.
	 */
	int year, month, day;
	TextView birthdayView;
	Spinner spinner;
	/**
	 * Spinner position of the open single-choice dialog; editRow sets it to the starting position
	 * and applyOk stores valueAt(editing, selectedIndex).
	 */
	int selectedIndex;
	private EditText nicknameView;
	private LinearLayout rowsView;
	private UserInfo info;
	/**
	 * Row index of the open dialog, read by applyOk and updateSummary.
	 */
	private int editing;
	private AlertDialog choiceDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_detail);
		handler = new DetailHandler(this);
		info = UserSession.user != null ? UserInfo.copy(UserSession.user) : new UserInfo(UserSession.sex);
		nicknameView = (EditText) findViewById(R.id.edit_nickname);
		birthdayView = (TextView) findViewById(R.id.text_birthday);
		rowsView = (LinearLayout) findViewById(R.id.detail_rows);
		nicknameView.setText(info.nickName);
		year = 1990;
		month = day = 1;
		// Only a birthday starting yyyy-MM-dd is parsed, e.g. "1988-07-05 00:00" gives 1988, 7, 5;
		// otherwise the picker starts at 1990-01-01 and the birthday text is left as the layout
		// has it.
		if (info.birthday != null && info.birthday.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
			year = Integer.parseInt(info.birthday.substring(0, 4));
			month = Integer.parseInt(info.birthday.substring(5, 7));
			day = Integer.parseInt(info.birthday.substring(8, 10));
			birthdayView.setText(String.format("%04d-%02d-%02d", year, month, day));
		}
		for (int i = 0; i < FIELDS.length; i++) {
			TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_detail_row, rowsView, false);
			row.setTag(i);
			row.setOnClickListener(this);
			rowsView.addView(row);
			// showRow reads rowsView.getChildAt(i), so it must run after the row is added.
			showRow(i);
		}
		birthdayView.setOnClickListener(this);
		findViewById(R.id.nav_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the detail rows carry an Integer tag, so they are routed before the id switch.
		if (v.getTag() instanceof Integer) {
			editRow((Integer) v.getTag());
			return;
		}
		switch (v.getId()) {
		case R.id.text_birthday:
			new DatePickerDialog(this, new DateSetListener(this), year, month - 1, day).show();
			break;
		case R.id.btn_submit:
			// The nickname is checked first (105); then the age from the birthday text must be 18
			// to 70 inclusive (106) before the confirmation opens.
			int age = CommonUtils.getAge(birthdayView.getText().toString());
			if (TextUtils.isEmpty(nicknameView.getText().toString().trim())) {
				handler.sendEmptyMessage(105);
			} else if (age < 18 || age > 70) {
				handler.sendEmptyMessage(106);
			} else {
				showConfirmDialog("提示", "确定保存个人资料吗？", "保存", "取消", new DetailConfirmListener(this), null);
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/** Sends the edited profile (SetMyInfoRequest); DetailCallback reports 101-104. */
	void saveDetail() {
		// Nickname and birthday reach info only here; row edits were written into info as each
		// dialog was confirmed.
		info.nickName = nicknameView.getText().toString().trim();
		info.birthday = birthdayView.getText().toString();
		SetMyInfoRequest request = new SetMyInfoRequest(this);
		request.info = info;
		request.setListener(new DetailCallback(this));
		request.send();
	}

	/** The spinner's choice shown in the open dialog's title. */
	void updateSummary() {
		String[] options = options(editing);
		// The title is left alone when no dialog is open or selectedIndex is outside the option
		// list.
		if (choiceDialog != null && selectedIndex >= 0 && selectedIndex < options.length) {
			choiceDialog.setTitle(LABELS[editing] + "：" + options[selectedIndex]);
		}
	}

	/** OK of the open dialog: stores the spinner's choice or the checked items into the row's field. */
	void applyOk() {
		// The last two rows are multi-choice. Checked options are joined by commas in list order:
		// checking positions 0 and 2 of [A, B, C] stores "A,C", and none checked stores an empty
		// string.
		if (editing >= FIELDS.length - 2) {
			String[] options = options(editing);
			SparseBooleanArray checked = choiceDialog.getListView().getCheckedItemPositions();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < options.length; i++) {
				if (checked.get(i)) {
					sb.append(sb.length() > 0 ? "," : "").append(options[i]);
				}
			}
			setField(editing, sb.toString());
		} else {
			setField(editing, valueAt(editing, selectedIndex));
		}
		showRow(editing);
	}

	private void editRow(int index) {
		editing = index;
		String[] options = options(index);
		DialogInterface.OnClickListener ok = new DetailOkListener(this);
		if (index >= FIELDS.length - 2) {
			String value = (String) getField(index);
			boolean[] checked = new boolean[options.length];
			for (int i = 0; value != null && i < options.length; i++) {
				// Wrapping both sides in commas matches whole entries only, so "A" is not found in
				// "AB,C"; a null value leaves every item unchecked.
				checked[i] = ("," + value + ",").contains("," + options[i] + ",");
			}
			DialogInterface.OnMultiChoiceClickListener listener = new DetailNoopChoiceListener(this);
			choiceDialog = new AlertDialog.Builder(this).setTitle(LABELS[index])
					.setMultiChoiceItems(options, checked, listener).setPositiveButton("确定", ok)
					.setNegativeButton("取消", null).show();
			return;
		}
		spinner = new Spinner(this);
		spinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, options));
		spinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
		// A stored value that matches no position opens the spinner on its first option.
		int pos = Math.max(0, positionOf(index, (Integer) getField(index)));
		selectedIndex = pos;
		choiceDialog = new AlertDialog.Builder(this).setTitle(LABELS[index]).setView(spinner)
				.setPositiveButton("确定", ok).setNegativeButton("取消", null).show();
		// Message 100 carries the starting position to DetailHandler as arg1.
		handler.sendMessage(handler.obtainMessage(100, pos, 0));
	}

	private void showRow(int index) {
		Object value = getField(index);
		// Shown when the multi-choice text is empty or the stored value maps to no option.
		String text = "未填写";
		if (index >= FIELDS.length - 2) {
			text = TextUtils.isEmpty((String) value) ? text : (String) value;
		} else {
			int pos = positionOf(index, (Integer) value);
			text = pos >= 0 ? options(index)[pos] : text;
		}
		((TextView) rowsView.getChildAt(index)).setText(LABELS[index] + "：" + text);
	}

	/** Height 150-200 cm and weight 40-100 kg are built here; the other rows read their array. */
	private String[] options(int index) {
		// Only height and weight have OPTIONS 0. Index 0 gets 51 entries starting at 150, and any
		// other such index gets 61 entries starting at 40.
		if (OPTIONS[index] != 0) {
			return getResources().getStringArray(OPTIONS[index]);
		}
		int from = index == 0 ? 150 : 40;
		String[] options = new String[index == 0 ? 51 : 61];
		for (int i = 0; i < options.length; i++) {
			options[i] = (from + i) + (index == 0 ? "厘米" : "公斤");
		}
		return options;
	}

	/** The stored value of a position: cm/kg, a region code, or the position itself. */
	private int valueAt(int index, int pos) {
		if (index <= 1) {
			// Example: height position 20 stores 170. Region positions map through
			// profile_regions_value, which must line up with profile_regions.
			return (index == 0 ? 150 : 40) + pos;
		}
		return index == 2 ? getResources().getIntArray(R.array.profile_regions_value)[pos] : pos;
	}

	/**
	 * Linear reverse of valueAt; returns -1 when no position yields the stored value.
	 */
	private int positionOf(int index, int value) {
		int count = options(index).length;
		for (int pos = 0; pos < count; pos++) {
			if (valueAt(index, pos) == value) {
				return pos;
			}
		}
		return -1;
	}

	/**
	 * Reads the public UserInfo field named in FIELDS by reflection; a missing or inaccessible
	 * field reads as null.
	 */
	private Object getField(int index) {
		try {
			return UserInfo.class.getField(FIELDS[index]).get(info);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Any reflection failure, such as a value of the wrong type, is dropped and leaves info
	 * unchanged.
	 */
	private void setField(int index, Object value) {
		try {
			UserInfo.class.getField(FIELDS[index]).set(info, value);
		} catch (Exception e) {
		}
	}
}
