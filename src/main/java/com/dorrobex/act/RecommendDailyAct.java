/*
 * Shows a grid of recommended users loaded by a request started in onCreate, lets the user toggle
 * each one, and on send mails a fixed greeting to every selected user before closing. items holds
 * the RecommendItem entries indexed by grid position, and an item click flips the selected flag of
 * the entry at that position. The back key is swallowed, so the screen closes through the send and
 * cancel buttons.
 */
package com.dorrobex.act;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dorrobex.AppConfig;
import com.dorrobex.R;

import java.util.ArrayList;
import java.util.Iterator;

public class RecommendDailyAct extends BaseAct implements
		AdapterView.OnItemClickListener {
	GridView gridView;
	ArrayList items = new ArrayList(16);
	RecommendAdapter adapter;
	private com.dorrobex.request.RecommendTask recommendTask;
	private com.dorrobex.request.SendMailReq greetTask;

	/**
	 * Each grid cell is a square one third of the screen width, fixed from the value
	 * AppConfig.screenWidth holds when the class is initialised.
	 */
	static final int itemWidth = AppConfig.screenWidth / 3;
	static final int itemHeight = itemWidth;
	static final String GREETING = "[打招呼] 很想认识你，期待回复。";

	// 屏蔽返回键
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendBtn:
			// 提交
			if (items != null && items.size() > 0) {
				// Each selected user gets a separate mail request with its own listener keyed by
				// that user's id, and greetTask ends up holding only the last request.
				for (Iterator it = items.iterator(); it.hasNext();) {
					RecommendItem profileWrapper = (RecommendItem) it
							.next();
					if (profileWrapper.selected) {
						final int userId = profileWrapper.user.uid;
						greetTask = new com.dorrobex.request.SendMailReq(
								this);
						greetTask.setMail(userId, GREETING, 2);
						greetTask.setListener(new GreetSendListener(this, userId));
						greetTask.send();
					}
				}
			}

			// The screen finishes right after the requests are sent, without waiting for their
			// results.
			finish();
			break;
		case R.id.cancelBtn:
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.daily);
		View view = findViewById(R.id.cancelBtn);
		if (view != null) {
			view.setOnClickListener(this);
		}

		view = findViewById(R.id.sendBtn);
		if (view != null) {
			view.setOnClickListener(this);
		}
		// The send button starts disabled.
		findViewById(R.id.sendBtn).setEnabled(false);

		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(this);

		handler = new RecommendHandler(this);

		recommendTask = new com.dorrobex.request.RecommendTask(this);
		recommendTask.setListener(new RecommendLoadListener(this));
		recommendTask.send();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// A position outside the list is ignored; the badge is hidden while an entry is selected
		// and shown again when it is deselected.
		if (items != null && items.size() > position) {
			RecommendItem wrapper = (RecommendItem) items.get(position);
			wrapper.selected = !wrapper.selected;
			((TextView) view.findViewById(R.id.badge))
					.setVisibility(wrapper.selected ? View.GONE : View.VISIBLE);
		}
	}
}
