/*
 * Keeps the day picker's range in step with the month picker; changes from any other picker are
 * ignored, so the same listener can sit on all three.
 */
package com.talnenix.varzeshonline.activities;

import net.simonvt.numberpicker.NumberPicker;

final class DatePickerValueListener implements NumberPicker.OnValueChangeListener {

    final DatePickerActivity activity;

    DatePickerValueListener(DatePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldValue, int value) {
        // Only the new month value is used; the old value and the current day are not consulted.
        if (picker == this.activity.monthPicker) {
            // The first six months of the Persian calendar have 31 days, the rest 30
            if (value <= 6) {
                this.activity.dayPicker.setMaxValue(31);
            } else {
                this.activity.dayPicker.setMaxValue(30);
            }
        }

    }
}
