/*
 * Shows purchase records for the service type named in the launching intent, fetching them with a
 * history request whose results go to a load listener, and loads again whenever the confirm button
 * is tapped.
 */
package com.dorrobex.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorrobex.R;

import java.util.ArrayList;

/**
 * 购买记录查询界面
 */
public class PayHistoryAct extends BaseAct {
	private com.dorrobex.request.PayHistoryTask historyTask;
	ListView historyList;
	ArrayList items;
    /**
     * 加载指定服务类型的购买记录
     */
	private void loadHistory() {
		// Any earlier request is cancelled before it is replaced; the service type falls back to 1
		// when the intent carries none.
		if (historyTask != null) {
			historyTask.cancel();
		}
		historyTask = new com.dorrobex.request.PayHistoryTask(this,getIntent().getIntExtra("service_type", 1));
		historyTask.setListener(new PayHistoryLoadListener(this));
		historyTask.send();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirmBtn:
			// 刷新
			loadHistory();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payhistoryact);

		// The handler is set before the first load is sent.
		handler = new PayHistoryHandler(this);

		loadHistory();

		View view = findViewById(R.id.nav_back);
		if (view != null) {
			view.setOnClickListener(this);
		}
		view = findViewById(R.id.confirmBtn);
		if (view != null) {
			view.setOnClickListener(this);
		}

		historyList = (ListView) findViewById(R.id.listView_history);
		// The ListView shows emptyText in place of rows while its adapter has no items.
		historyList.setEmptyView(findViewById(R.id.emptyText));
		historyList.setAdapter(new PayHistoryAdapter(this));
	}

}
