/*
 * List adapter over PayHistoryAct.items on the platform's two-line item layout, recycling
 * convertView; a null list yields no rows.
 */
package com.dorrobex.act;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrobex.request.PayHistoryResp;

/** Rows of PayHistoryAct.items: the product and its price, then the time and how it was paid. */
final class PayHistoryAdapter extends BaseAdapter {
	final PayHistoryAct activity;

	PayHistoryAdapter(PayHistoryAct act) {
		this.activity = act;
	}

	@Override
	public final int getCount() {
		return activity.items == null ? 0 : activity.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
		PayHistoryResp.Item item = (PayHistoryResp.Item) getItem(position);
		// productId holds the product above its last two digits and the term in them: 1002 shows
		// 私信包100天, 2001 shows 会员服务30天, and any term other than 1 or 2 shows 365.
		int term = item.productId % 100;
		String product = (item.productId / 100 == 10 ? "私信包" : "会员服务") + (term == 1 ? 30 : term == 2 ? 100 : 365) + "天";
		// alipay and upmp get Chinese names; any other pay type string is shown as received.
		String payType = "alipay".equals(item.payType) ? "支付宝" : "upmp".equals(item.payType) ? "银联" : item.payType;
		((TextView) convertView.findViewById(android.R.id.text1)).setText(product + "  " + item.amount + "元");
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.time + "  " + payType);
		return convertView;
	}
}
