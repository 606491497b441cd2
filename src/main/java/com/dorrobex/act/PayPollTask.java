package com.dorrobex.act;

import com.alipay.sdk.app.PayTask;

/** Runs the blocking Alipay call off the UI thread, keeps its status and success flag, then posts 100. */
final class PayPollTask implements Runnable {
	final AlipayAct activity;

	PayPollTask(AlipayAct act) {
		this.activity = act;
	}

	@Override
	public final void run() {
		String result = new PayTask(activity).pay(activity.transData, true);
		activity.channel = between(result, "resultStatus={", "}");
		activity.extra = "9000".equals(activity.channel) && result.contains("success=\"true\"") ? "true" : "false";
		activity.handler.sendEmptyMessage(100);
	}

	/** 取出 text 中位于 start 与 end 之间的内容，找不到时返回 null */
	static String between(String text, String start, String end) {
		int from = text == null ? -1 : text.indexOf(start);
		if (from < 0)
			return null;
		from += start.length();
		int to = text.indexOf(end, from);
		return to < from ? null : text.substring(from, to);
	}
}
