/*
 * Callback MailDao invokes, holding its lock, after mail rows change.
 */
package com.dorrobex.model;

public interface MailChangeListener
{
	public void onChanged();
}
