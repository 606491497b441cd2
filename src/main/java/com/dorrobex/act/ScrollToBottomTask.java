/*
 * Runnable posted by ChatHandler that selects the chat list's last row, count minus one.
 */
package com.dorrobex.act;

final class ScrollToBottomTask implements Runnable {
	
	final ChatHandler handler;
	
	ScrollToBottomTask(ChatHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.activity.listView.setSelection(handler.activity.listView.getCount() - 1);
	}

}
