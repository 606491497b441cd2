package com.dorrobex.feed;

/** One row of the profile tab's menu: its label and icon. */
final class MenuItem {
	final String name;
	final int icon;

	MenuItem(String name, int icon) {
		this.name = name;
		this.icon = icon;
	}
}
