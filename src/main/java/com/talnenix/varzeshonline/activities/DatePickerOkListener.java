/*
 * Confirms the picker choice by reading year, month and day from the three Jalali pickers,
 * converting them with PersianCalendar and returning both forms to the caller before closing.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talnenix.varzeshonline.assistance.PersianCalendar;

final class DatePickerOkListener implements OnClickListener {

    final DatePickerActivity activity;

    DatePickerOkListener(DatePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int jYear = this.activity.yearPicker.getValue();
        int jMonth = this.activity.monthPicker.getValue();
        int jDay = this.activity.dayPicker.getValue();
        PersianCalendar current = new PersianCalendar();
        // Conversion relies on PersianCalendar accepting the picker values as given.
        current.setJalaliDate(jYear, jMonth, jDay);
        // jYear, jMonth and jDay hold the picked Jalali values and gYear, gMonth and gDay their
        // Gregorian equivalent; callers read these exact keys.
        Intent data = new Intent();
        data.putExtra("jYear", jYear);
        data.putExtra("jMonth", jMonth);
        data.putExtra("jDay", jDay);
        data.putExtra("gYear", current.getGregorianYear());
        data.putExtra("gMonth", current.getGregorianMonth());
        data.putExtra("gDay", current.getGregorianDay());
        // -1 is Activity.RESULT_OK, which tells the caller that the extras are filled in.
        this.activity.setResult(-1, data);
        this.activity.finish();
    }
}
