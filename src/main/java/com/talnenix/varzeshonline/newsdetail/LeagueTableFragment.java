/*
 * Fragment that shows a league table. When the event bus delivers a ResultEvent of type 10, it
 * builds a result URL from its sport and fixture arguments and starts an AdsLoadTask that fills
 * the body layout. Arguments are read in onCreate and the body view in onCreateView, so both are
 * set before registration in onStart lets any event arrive.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.ResultEvent;
import com.talnenix.varzeshonline.newsloader.AdsLoadTask;

public final class LeagueTableFragment extends Fragment {
	private Bundle arguments;
	private LinearLayout bodyLayout;
	private AdsLoadTask loadTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragmenttable,
				container, false);
		this.bodyLayout = (LinearLayout) fragmentView
				.findViewById(R.id.body);
		return fragmentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.arguments = getArguments();
	}

	@Override
	public void onStart() {
		super.onStart();
		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		// Unregistering before super.onStop means no events reach the fragment once it stops.
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		super.onStop();
	}

	public void onEvent(ResultEvent event) {
		if (event.getType() == 10) {
			// A load that is still running is cancelled before a new one starts, so two tasks are
			// not left filling the same body layout.
			if (this.loadTask != null) {
				this.loadTask.cancel(true);
			}
			String urlString = getString(
					R.string.leagueresult)
					+ "?sport="
					+ this.arguments.getString("sport")
					+ "&fixtable="
					+ this.arguments.getString("fixture")
					+ "&week=0";
			this.loadTask = new AdsLoadTask(getActivity(), urlString,
					this.bodyLayout);
			// From Honeycomb on, the thread-pool executor lets this task run alongside other
			// AsyncTasks instead of queueing behind them.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[0]);
			} else {
				this.loadTask.execute(new String[0]);
			}
		}
	}
}
