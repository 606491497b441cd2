package com.dorrobex.model;

/**
 * Notify listeners that the contact list is updated.
 */
public interface ContactChangeListener
{
	/**
	 * Called by ContactDao after a write changes contact rows, with its lock held.
	 */
	public void onChanged();
}
