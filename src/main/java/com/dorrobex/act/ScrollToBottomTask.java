package com.dorrobex.act;

final class ScrollToBottomTask implements Runnable {
	
	final ChatHandler handler;
	
	ScrollToBottomTask(ChatHandler p1) {
		handler = p1;
	}

	@Override
	public final void run() {
		handler.activity.listView.setSelection(handler.activity.listView.getCount() - 1);
	}

}
