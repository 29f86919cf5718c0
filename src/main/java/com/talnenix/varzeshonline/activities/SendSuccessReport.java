/*
 * After a successful plain form send, records an analytics event and shows the success toast; the
 * file upload path in ContactUsSendTask uses SendSuccessToast instead and records no event.
 */
package com.talnenix.varzeshonline.activities;

import android.widget.Toast;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;

final class SendSuccessReport implements Runnable {

    final ContactUsSendTask task;

    SendSuccessReport(ContactUsSendTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        String galleryPart;
        // attachmentType 1 selects ga_ersalgall as the event action, and any other value selects
        // ga_ersalcam.
        if (this.task.owner.activity.attachmentType == 1) {
            galleryPart = this.task.owner.activity.getString(R.string.ga_ersalgall);
        } else {
            galleryPart = this.task.owner.activity.getString(R.string.ga_ersalcam);
        }

        AnalyticsTracker.trackEvent(this.task.owner.activity,
                this.task.owner.activity.getString(R.string.ga_akaskhoone), galleryPart, "");
        Toast.makeText(this.task.owner.activity.getApplicationContext(), R.string.contactUs_SendSuccess, Toast.LENGTH_LONG).show();
    }
}
