/*
 * Runnable that, when run, calls NewsDetailTask.sendVisit with its owner task and that task's
 * newsId as read at run time.
 */
package com.talnenix.varzeshonline.tasks;

final class DelayedLoadRunnable
        implements Runnable {
    final NewsDetailTask owner;

    DelayedLoadRunnable(NewsDetailTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        NewsDetailTask.sendVisit(DelayedLoadRunnable.this.owner, DelayedLoadRunnable.this.owner.newsId);
    }
}
