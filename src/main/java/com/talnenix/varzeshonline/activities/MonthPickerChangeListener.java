package com.talnenix.varzeshonline.activities;

import net.simonvt.numberpicker.NumberPicker;

final class MonthPickerChangeListener implements NumberPicker.OnValueChangeListener {
    final ProfileRegistrationActivity activity;

    MonthPickerChangeListener(ProfileRegistrationActivity profileregistrationActivity) {
        this.activity = profileregistrationActivity;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldValue, int i) {
        if (numberPicker == this.activity.monthPicker) {
            if (i <= 6) {
                this.activity.dayPicker.setMaxValue(31);
            } else {
                this.activity.dayPicker.setMaxValue(30);
            }
        }
    }
}
