/*
 * Thread that runs the wrapped Runnable once started.
 */
package com.talnenix.varzeshonline.assistance;

final class RunnableThread extends Thread {
    final Runnable runnable;

    RunnableThread(Runnable target) {
        runnable = target;
    }

    public void run() {
        runnable.run();
    }
}
