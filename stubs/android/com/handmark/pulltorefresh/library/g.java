// Stand-in for PullToRefresh's Mode: which ends of the list can be pulled.
package com.handmark.pulltorefresh.library;

public enum g {
	PULL_FROM_START, BOTH
}
