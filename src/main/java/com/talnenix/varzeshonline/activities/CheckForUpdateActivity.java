/*
 * Shows the splash layout with the installed version name placed into its version text, then
 * starts UpdateCheckTask, on the thread pool from API 11 up. Back cancels the task before the
 * activity closes.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.tasks.UpdateCheckTask;

public class CheckForUpdateActivity extends Activity
{
	UpdateCheckTask updateTask;

	@Override
	public void onBackPressed()
	{
		// cancel(true) lets the running task's thread be interrupted.
		updateTask.cancel(true);
		finish();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);

		NewsHelper.setTransparentStatusBar(this);

		try
		{
			TextView txt = (TextView) findViewById(R.id.version);

			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String versionName = pinfo.versionName;

			// Each "%s" in the layout's version text is replaced with versionName.
			txt.setText(txt.getText().toString().replace("%s", versionName));
		}
		catch(PackageManager.NameNotFoundException e1)
		{
			e1.printStackTrace();
		}

		try
		{
			updateTask = new UpdateCheckTask(this);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
				// Force the async task to be executed in parallel
				updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				updateTask.execute();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// If the task cannot be created or started, the activity closes instead of staying on
			// the splash.
			finish();
		}
	}
}
