/*
 * Reads the year, month and day pickers of the registration activity when the date dialog is
 * confirmed. It publishes the date as one text value on the default EventBus and then closes the
 * dialog.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Dialog;
import android.view.View;

import com.talnenix.varzeshonline.assistance.EventMessage;

import de.greenrobot.event.EventBus;

final class DateConfirmListener implements View.OnClickListener {
    final ProfileRegistrationActivity activity;
    final Dialog dialog;

    DateConfirmListener(ProfileRegistrationActivity profileregistrationActivity, Dialog dialog) {
        this.activity = profileregistrationActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int year = this.activity.yearNumberPicker.getValue();
        int month = this.activity.monthNumberPicker.getValue();
        int day = this.activity.dayNumberPicker.getValue();
        // The parts are joined without zero padding, so year 1370, month 5 and day 9 give
        // "1370/5/9". The byte 0 is passed through to the EventMessage subscribers.
        EventBus.getDefault().post(new EventMessage(year + "/" + month + "/" + day, (byte) 0));
        this.dialog.dismiss();
    }
}
