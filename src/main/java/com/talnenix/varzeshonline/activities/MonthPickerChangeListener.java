/*
 * Changes the day picker's upper limit of the registration activity whenever its month picker
 * changes. Other pickers using this listener are ignored by the identity check.
 */
package com.talnenix.varzeshonline.activities;

import net.simonvt.numberpicker.NumberPicker;

final class MonthPickerChangeListener implements NumberPicker.OnValueChangeListener {
    final ProfileRegistrationActivity activity;

    MonthPickerChangeListener(ProfileRegistrationActivity profileregistrationActivity) {
        this.activity = profileregistrationActivity;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldValue, int i) {
        if (numberPicker == this.activity.monthNumberPicker) {
            // Months 1 to 6 allow 31 days and every later month allows 30. For example, moving
            // from month 6 to 7 lowers the maximum from 31 to 30.
            if (i <= 6) {
                this.activity.dayNumberPicker.setMaxValue(31);
            } else {
                this.activity.dayNumberPicker.setMaxValue(30);
            }
        }
    }
}
