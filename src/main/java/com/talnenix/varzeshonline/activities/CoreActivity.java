/*
 * FragmentActivity base whose setProgressVisible hook has an empty body.
 */
package com.talnenix.varzeshonline.activities;

import android.support.v4.app.FragmentActivity;

public class CoreActivity extends FragmentActivity {

	public void setProgressVisible(boolean visible) {
	}

}
