/*
 * Screen for editing search criteria: category, age range, height range, education and residence,
 * each chosen with a Spinner. onCreate installs TermsHandler, sends a TermsLoader for the current
 * user, and fills the spinners. Category gets a leading "不限" entry, ages 18 to 69 are generated,
 * and the other lists come from string arrays. Loaded terms pass through showTerms, which clamps
 * and orders the ranges and selects spinner items, handing the max-age and max-height selections
 * to handler messages 101 and 102. Submit reads the spinners back into a new SetTermsRequest with
 * the same clamping and swapping, and sends it.
 */
package com.dorrobex.act;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorrobex.R;
import com.dorrobex.UserSession;
import com.dorrobex.entity.SearchTerms;
import com.dorrobex.request.SetTermsRequest;
import com.dorrobex.request.TermsLoader;
import com.common.util.CommonUtils;
import com.common.util.ResourceHelper;

/**
 * 
 * 搜索条件设置
 * 
 */
public class MyTermsAct extends BaseAct {

	private TermsLoader termsLoader;
	private SetTermsRequest settingsTask;
	Spinner categorySpinner;
	Spinner minAgeSpinner, maxAgeSpinner;
	Spinner minHeightSpinner, maxHeightSpinner;
	Spinner educationSpinner, residenceSpinner;

	// 把加载到的搜索条件显示到各个下拉框
	static void showTerms(final MyTermsAct act, final SearchTerms terms) {
		if (terms != null) {
			// -99999999 is treated as "not found". Category 0 or an unknown value selects item 0,
			// "不限". Otherwise index + 1 skips that leading item, so the value at index 2 selects
			// item 3.
			final int index = ResourceHelper.indexOfValue(act, terms.category);
			if (terms.category != 0 && index != -99999999) {
				act.categorySpinner.setSelection(index + 1);
			} else {
				act.categorySpinner.setSelection(0);
			}
			// Each bound is clamped, then the pair is swapped if needed so min ≤ max: loaded 40
			// and 25 become 25 and 40.
			terms.minAge = CommonUtils.clampAge(terms.minAge);
			terms.maxAge = CommonUtils.clampAge(terms.maxAge);
			if (terms.minAge > terms.maxAge) {
				final int ageMin = terms.minAge;
				terms.minAge = terms.maxAge;
				terms.maxAge = ageMin;
			}
			// Age items start at 18, so age 25 selects position 7.
			act.minAgeSpinner.setSelection(terms.minAge - 18);
			int maxAgeIndex = terms.maxAge - 18;
			// The index is capped at the last item and maxAge is rewritten to match: with 52
			// items, the index becomes 51 and the age 69.
			if (maxAgeIndex >= act.maxAgeSpinner.getCount()) {
				maxAgeIndex = act.maxAgeSpinner.getCount() - 1;
				terms.maxAge = act.maxAgeSpinner.getCount() - 1 + 18;
			}
			// 年龄上限的选择由 handler 延迟设置
			final Message ageMessage = act.handler.obtainMessage(101, maxAgeIndex, 0);
			act.handler.sendMessageDelayed(ageMessage, 500L);
			terms.minHeight = CommonUtils.clampHeight(terms.minHeight);
			terms.maxHeight = CommonUtils.clampHeight(terms.maxHeight);
			if (terms.minHeight > terms.maxHeight) {
				final int heightMin = terms.minHeight;
				terms.minHeight = terms.maxHeight;
				terms.maxHeight = heightMin;
			}
			// Heights are in 5-unit steps from 150, so 165 gives (165 - 150) / 5 = 3. Values
			// between steps round down through integer division.
			act.minHeightSpinner.setSelection((terms.minHeight - 150) / 5);
			int maxHeightIndex = (terms.maxHeight - 150) / 5;
			if (maxHeightIndex >= act.maxHeightSpinner.getCount()) {
				maxHeightIndex = act.maxHeightSpinner.getCount() - 1;
				// The height is rewritten to the last item's step: 10 items give index 9, which is
				// height 195.
				terms.maxHeight = maxHeightIndex * 5 + 150;
			}
			// 身高上限的选择由 handler 延迟设置
			final Message heightMessage = act.handler.obtainMessage(102, maxHeightIndex, 0);
			act.handler.sendMessageDelayed(heightMessage, 500L);
			// Education and residence are stored as spinner positions and used here without a
			// range check.
			act.educationSpinner.setSelection(terms.education);
			act.residenceSpinner.setSelection(terms.residence);
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			if (settingsTask != null) {
				settingsTask.cancel();
			}
			settingsTask = new SetTermsRequest(this);
			// Position 0 is "不限" and sends category 0. Any other position maps through
			// category_values, so position 3 sends category_values[2].
			int position = categorySpinner.getSelectedItemPosition();
			if (position == 0) {
				settingsTask.terms.category = 0;
			} else {
				settingsTask.terms.category = getResources().getIntArray(
						R.array.category_values)[position - 1];
			}
			// Ages and heights are parsed from the selected item's displayed text, so that text
			// must be a plain integer or Integer.valueOf throws NumberFormatException.
			TextView selectedView = (TextView) minAgeSpinner.getSelectedView();
			settingsTask.terms.minAge = Integer.valueOf(selectedView.getText()
					.toString());
			selectedView = (TextView) maxAgeSpinner.getSelectedView();
			settingsTask.terms.maxAge = Integer
					.valueOf(selectedView.getText().toString());
			// The same clamp and swap as in showTerms, so selecting min 40 and max 30 sends 30 to
			// 40.
			settingsTask.terms.minAge = CommonUtils
					.clampAge(settingsTask.terms.minAge);
			settingsTask.terms.maxAge = CommonUtils
					.clampAge(settingsTask.terms.maxAge);
			if (settingsTask.terms.minAge > settingsTask.terms.maxAge) {
				final int ageMin = settingsTask.terms.minAge;
				settingsTask.terms.minAge = settingsTask.terms.maxAge;
				settingsTask.terms.maxAge = ageMin;
			}
			selectedView = (TextView) minHeightSpinner.getSelectedView();
			settingsTask.terms.minHeight = Integer.valueOf(selectedView
					.getText().toString());
			selectedView = (TextView) maxHeightSpinner.getSelectedView();
			settingsTask.terms.maxHeight = Integer
					.valueOf(selectedView.getText().toString());
			settingsTask.terms.minHeight = CommonUtils
					.clampHeight(settingsTask.terms.minHeight);
			settingsTask.terms.maxHeight = CommonUtils
					.clampHeight(settingsTask.terms.maxHeight);
			if (settingsTask.terms.minHeight > settingsTask.terms.maxHeight) {
				final int heightMin = settingsTask.terms.minHeight;
				settingsTask.terms.minHeight = settingsTask.terms.maxHeight;
				settingsTask.terms.maxHeight = heightMin;
			}
			// Sent as positions, matching how showTerms restores them.
			settingsTask.terms.education = educationSpinner
					.getSelectedItemPosition();
			settingsTask.terms.residence = residenceSpinner
					.getSelectedItemPosition();
			settingsTask.setListener(new TermsSaveListener(this));
			settingsTask.send();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_my_terms);
		handler = new TermsHandler(this);

		termsLoader = new TermsLoader(this);
		termsLoader.setUserId(UserSession.uid);
		termsLoader.setListener(new TermsLoadListener(this));
	
		termsLoader.send();

		final View menuLeft = this.findViewById(R.id.nav_back);
		if (menuLeft != null) {
			menuLeft.setOnClickListener(this);
		}
		final View submitBtn = this.findViewById(R.id.btn_submit);
		if (submitBtn != null) {
			submitBtn.setOnClickListener(this);
		}

		categorySpinner = (Spinner) this.findViewById(R.id.spinner_category);
		minAgeSpinner = (Spinner) this.findViewById(R.id.spinner_min_age);
		maxAgeSpinner = (Spinner) this.findViewById(R.id.spinner_max_age);
		minHeightSpinner = (Spinner) this.findViewById(R.id.spinner_min_height);
		maxHeightSpinner = (Spinner) this.findViewById(R.id.spinner_max_height);
		educationSpinner = (Spinner) this.findViewById(R.id.spinner_education);
		residenceSpinner = (Spinner) this.findViewById(R.id.spinner_residence);

		String[] array = getResources().getStringArray(R.array.category);
		// One extra slot holds the "不限" entry at position 0, shifting every category by one.
		String[] dataSource = new String[array.length + 1];
		dataSource[0] = "不限";
		final int maxCount = dataSource.length;
		for (int i = 1; i < maxCount; ++i) {
			dataSource[i] = array[i - 1];
		}
		categorySpinner.setAdapter(new ArrayAdapter<String>(this,
				R.layout.spinner_item, dataSource));

		// This makes 52 entries, "18" through "69", so each position equals age - 18, which
		// showTerms relies on.
		dataSource = new String[70 - 18];
		for (int i = 18; i < 70; ++i) {
			dataSource[i - 18] = String.valueOf(i);
		}
		minAgeSpinner.setAdapter(new ArrayAdapter<String>(this,
				R.layout.spinner_item, dataSource));
		// Both age spinners use the same array, so their positions line up.
		maxAgeSpinner.setAdapter(new ArrayAdapter<String>(this,
				R.layout.spinner_item, dataSource));

		array = getResources().getStringArray(R.array.height_range);
		// The min and max height spinners also share one resource array.
		minHeightSpinner.setAdapter(new ArrayAdapter<String>(this,
				R.layout.spinner_item, array));
		maxHeightSpinner.setAdapter(new ArrayAdapter<String>(this,
				R.layout.spinner_item, array));
		array = getResources().getStringArray(R.array.education);
		educationSpinner.setAdapter(new ArrayAdapter<String>(this,
				R.layout.spinner_item, array));
		array = getResources().getStringArray(R.array.residence);
		residenceSpinner.setAdapter(new ArrayAdapter<String>(this,
				R.layout.spinner_item, array));
	}
}
