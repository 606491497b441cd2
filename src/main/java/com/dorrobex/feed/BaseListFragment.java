/*
 * Offers empty load start, finish and failure hooks for subclasses to override.
 */
package com.dorrobex.feed;

public class BaseListFragment extends BaseFragment {

	public void onLoadStart() {

	}

	public void onLoadFinish() {

	}

	public void onLoadFailed() {

	}

}
