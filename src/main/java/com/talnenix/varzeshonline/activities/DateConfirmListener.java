package com.talnenix.varzeshonline.activities;

import android.app.Dialog;
import android.view.View;

import com.talnenix.varzeshonline.assistance.EventMessage;

import a.a.a.c_2;

final class DateConfirmListener implements View.OnClickListener {
    final ProfileRegistrationActivity activity;
    final Dialog dialog;

    DateConfirmListener(ProfileRegistrationActivity profileregistrationActivity, Dialog dialog) {
        this.activity = profileregistrationActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int year = this.activity.yearPicker.b();
        int month = this.activity.monthPicker.b();
        int day = this.activity.dayPicker.b();
        c_2.a().c(new EventMessage(year + "/" + month + "/" + day, (byte) 0));
        this.dialog.dismiss();
    }
}
