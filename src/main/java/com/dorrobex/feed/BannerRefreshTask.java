/*
 * Runs on the handler's thread and calls updateBanner on the fragment held by its watcher.
 */
package com.dorrobex.feed;

final class BannerRefreshTask implements Runnable {
    final ProfileChangeWatcher owner;

    BannerRefreshTask(ProfileChangeWatcher watcher) {
        owner = watcher;
    }

    @Override
    public final void run() {
        owner.owner.updateBanner();
    }
}
