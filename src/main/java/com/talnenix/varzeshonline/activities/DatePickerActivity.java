/*
 * Shows a Persian-calendar date picker as three NumberPicker wheels preset to today's year, month
 * and day from PersianCalendar. A DatePickerValueListener watches the month wheel, and the OK and
 * cancel buttons each get a listener holding this activity. The wheel fields are package-visible,
 * so those listener classes in the same package can read them.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.PersianCalendar;

import net.simonvt.numberpicker.NumberPicker;

public class DatePickerActivity extends Activity {

	NumberPicker dayPicker;
	private String[] monthNames = {"فروردین",
	"اردیبهشت","خرداد","تیر","مرداد","شهریور",
	"مهر","آبان","آذر","دی","بهمن","اسفند"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.datepicker);

		DatePickerValueListener dayValuePicker = new DatePickerValueListener(
				this);

		yearPicker = (NumberPicker) findViewById(R.id.npYear);
		monthPicker = (NumberPicker) findViewById(R.id.npMonth);
		dayPicker = (NumberPicker) findViewById(R.id.npDay);

		Button monthOk = (Button) findViewById(R.id.submit);
		Button Cancel = (Button) findViewById(R.id.cancel);

		monthPicker.setOnValueChangedListener(dayValuePicker);
		//Get time 
		PersianCalendar currentTime=new PersianCalendar();
		int year=currentTime.getYear();
		int month=currentTime.getMonth();
		int day=currentTime.getDay();
		
		// Year values start at 1300 and go up to the year reported by PersianCalendar.
		yearPicker.setMinValue(1300);
		yearPicker.setMaxValue(year);
		yearPicker.setWrapSelectorWheel(true);

		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		// With a minimum of 1, value n displays monthNames[n - 1].
		monthPicker.setDisplayedValues(monthNames);

		// Day values run from 1 to 31 in the first six months and 1 to 30 after them.
		dayPicker.setMinValue(1);
		dayPicker.setMaxValue(month <= 6 ? 31 : 30);

		yearPicker.setValue(year);
		monthPicker.setValue(month);
		dayPicker.setValue(day);

		monthOk.setOnClickListener(new DatePickerOkListener(this));
		Cancel.setOnClickListener(new DatePickerCancelListener(this));
	}

	/**
	 * Declared after onCreate but still instance fields, assigned in onCreate before the listeners
	 * are attached.
	 */
	NumberPicker monthPicker;
	NumberPicker yearPicker;

}
