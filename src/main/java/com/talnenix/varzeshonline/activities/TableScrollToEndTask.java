/*
 * Runnable that moves the table pager to index tables.size() minus one, the last entry in tables.
 */
package com.talnenix.varzeshonline.activities;

final class TableScrollToEndTask implements Runnable {

    final TableActivity activity;

    TableScrollToEndTask(TableActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.pager.setCurrentItem(activity.tables.size() - 1);
    }
}
