/*
 * Runs a search screen. A query typed into the edit field starts a SearchTask whose results go
 * into the list, using a page index and the category passed in the intent. The listeners attached
 * in onCreate all get this activity, and canLoadMore and pageIndex are the state shared with later
 * page loads. EventBus registration lasts from onStart to onStop, and while registered, onEvent
 * shows or hides the audio player container according to ViewState events.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.adapters.BaseListAdapter;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ViewState;
import com.talnenix.varzeshonline.services.AudioService;
import com.talnenix.varzeshonline.tasks.SearchTask;

import de.greenrobot.event.EventBus;

public class SearchActivity extends FragmentActivity {
    DisplayMetrics displayMetrics;
    EditText searchEdit;
    String category;
    /**
     * Page number for the next request. After search() runs, it holds 1, because page 0 has
     * already been requested.
     */
    int pageIndex;
    /**
     * Starts as true so a fresh screen allows loading more pages. Only enableLoadMore,
     * disableLoadMore and search() change it.
     */
    boolean canLoadMore = true;
    ListView listView;
    SearchActivity activity;
    private final Typeface typeface = FontProvider.getTypeface();
    private View audioContainer;

    void search() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // Resetting the paging state and clearing the adapter stops an earlier query's rows or
        // page count from mixing with the new results.
        pageIndex = 0;
        canLoadMore = true;
        listView.setAdapter(null);
        // Normalize Persian yeh to Arabic yeh before encoding the query
        String query = Uri.encode(searchEdit.getText().toString().replaceAll("\u06cc", "\u064a"));
        // The post-increment sends "0" as the page and leaves pageIndex at 1 for the next page
        // request.
        new SearchTask(activity, query, String.valueOf(pageIndex++), category, displayMetrics)
                .execute(new String[0]);
    }

    /**
     * Always returns true, whatever the previous state was.
     */
    boolean enableLoadMore() {
        canLoadMore = true;
        return true;
    }

    public final void disableLoadMore() {
        canLoadMore = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        // While audio is playing, a ViewState with value 0 is posted as soon as the screen is
        // created.
        if (AudioService.running)
            EventBus.getDefault().post(new ViewState((short) 0));
        NewsHelper.setTransparentStatusBar(this);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        listView = (ListView) findViewById(R.id.list);
        activity = this;
        searchEdit = (EditText) findViewById(R.id.edit);
        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(typeface);
        title.setText(getResources().getString(R.string.title_search));
        searchEdit.setTypeface(typeface);
        // Holds null when the intent carries no "Cat" extra, and that null is passed unchanged to
        // every search.
        category = getIntent().getStringExtra("Cat");
        ImageButton btnSearch = (ImageButton) findViewById(R.id.btnSearch);
        btnSearch.setColorFilter(activity.getResources().getColor(R.color.search_icon), PorterDuff.Mode.SRC_ATOP);
        ImageButton backbtn = (ImageButton) findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new SearchBackClickListener(this));

        btnSearch.setOnClickListener(new SearchButtonClickListener(this));

        audioContainer = findViewById(R.id.audio_container);

        listView.setOnScrollListener(new SearchScrollListener(this));

        listView.setOnItemClickListener(new SearchResultClickListener(this));

        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

    }

    @SuppressWarnings("unused")
    public void onEvent(ViewState event) {

        // The two checks are independent, so a single event can show the container and then hide
        // it again. Any exception is printed and does not end the activity.
        try {
            if (event.getState() == 1) {
                if (AudioService.running) {
                    if (audioContainer != null)
                        audioContainer.setVisibility(View.VISIBLE);
                    NewsHelper.showAudioPlayer(event, this);
                }
            }

            if (event.getVersion() == 0)
                if (audioContainer != null)
                    audioContainer.setVisibility(View.GONE);

        } catch (Exception error) {
            error.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The adapter placed on the list must be a BaseListAdapter, or the cast throws. Refreshing
        // it redraws the rows that were kept while the screen was away.
        if (listView.getAdapter() != null)
            ((BaseListAdapter) listView.getAdapter()).notifyDataSetChanged();

        // The event posted depends on whether audio is running. It is the short-valued ViewState
        // when running, and otherwise the "hide" ViewState.
        if (AudioService.running)
            EventBus.getDefault().post(new ViewState((short) 0));
        else
            EventBus.getDefault().post(new ViewState("hide", (byte) 0));

    }

    @Override
    protected void onStart() {
        // Analytics start and stop reports are made only on API levels above FROYO. The check
        // matches the one in onStop.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);
        }

        AnalyticsTracker.trackScreen(this, SearchActivity.this.getString(R.string.ga_search));
        super.onStart();
        // Registration here is paired with the unregister call in onStop, so onEvent only gets events
        // while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
        }

        super.onStop();

        EventBus.getDefault().unregister(this);
    }

}
