package com.talnenix.varzeshonline.activities;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Only changes to the month picker are handled. Month values 7 and above take the 30 branch.
 */
final class DatePickerValueListener implements net.simonvt.numberpicker.i {

    final DatePickerActivity activity;

    DatePickerValueListener(DatePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(NumberPicker picker, int value) {
        if (picker == this.activity.monthPicker) {
            // The first six months of the Persian calendar have 31 days, the rest 30
            if (value <= 6) {
                this.activity.dayPicker.c(31);
            } else {
                this.activity.dayPicker.c(30);
            }
        }

    }
}
