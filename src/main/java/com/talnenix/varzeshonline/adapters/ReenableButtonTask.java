/*
 * Delayed runnable that LikeToggleClickListener schedules through NewsHelper.runDelayed. It turns
 * the disabled like button back on after 1000 ms.
 */
package com.talnenix.varzeshonline.adapters;

import android.widget.ImageButton;

/** Re-enables the like button after its short lock. */
final class ReenableButtonTask implements Runnable {
    final LikeToggleClickListener toggleListener;
    final ImageButton button;

    ReenableButtonTask(LikeToggleClickListener toggleListener, ImageButton button) {
        this.toggleListener = toggleListener;
        this.button = button;
    }

    @Override
    public final void run() {
        this.button.setEnabled(true);
    }
}
