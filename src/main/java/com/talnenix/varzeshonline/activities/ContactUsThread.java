/*
 * Thread wrapper that runs the supplied task on its own thread and keeps a reference to the
 * contact activity alongside it.
 */
package com.talnenix.varzeshonline.activities;

final class ContactUsThread extends Thread {

    final ContactUsActivity activity;

    final Runnable task;

    ContactUsThread(ContactUsActivity activity, Runnable task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.run();
    }
}
