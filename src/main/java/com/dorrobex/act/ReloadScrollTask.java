package com.dorrobex.act;

final class ReloadScrollTask implements Runnable {
	
	final ChatHandler handler;
	
	ReloadScrollTask(ChatHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.activity.listView.setSelection(handler.activity.listView.getCount() - 1);
	}

}
