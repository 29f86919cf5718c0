package com.talnenix.varzeshonline.activities;

import net.simonvt.numberpicker.NumberPicker;

final class MonthPickerChangeListener implements net.simonvt.numberpicker.i {
    final ProfileRegistrationActivity activity;

    MonthPickerChangeListener(ProfileRegistrationActivity profileregistrationActivity) {
        this.activity = profileregistrationActivity;
    }

    @Override
    public final void a(NumberPicker numberPicker, int i) {
        if (numberPicker == this.activity.monthPicker) {
            if (i <= 6) {
                this.activity.dayPicker.c(31);
            } else {
                this.activity.dayPicker.c(30);
            }
        }
    }
}
