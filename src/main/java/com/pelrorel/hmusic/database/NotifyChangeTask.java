/*
 * Posted by RingDataProvider.notifyDataChanged; it notifies that provider's observers on the
 * Handler's thread.
 */
package com.pelrorel.hmusic.database;

final class NotifyChangeTask implements Runnable {
    final RingDataProvider owner;

    NotifyChangeTask(RingDataProvider provider) {
        super();
        this.owner = provider;
    }

    @Override
    public final void run() {
        ((RingDataProvider) owner).observable.notifyChanged();
    }
}
