/*
 * Displays sports league fixtures, results and standings tables, plus an Olympic medal view, all
 * filled in from JSON that NewsHelper fetches. onCreate asks for the general league info, and each
 * reply comes back as a ResultEvent on the EventBus, which onEvent handles by its type code. Type
 * 0 builds the league list and spinners, type 1 draws fixtures and then asks for type 2, type 2
 * adds the standings table, type 4 draws Olympic medals, and type 3 swaps the progress view for
 * the body. The fields leagues, leagueIndex, tableIndex and weekIndex together choose which league
 * option and week are requested. Events are only received between onStart and onStop, where the
 * activity registers with and unregisters from the bus.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.DrawerToggleClickListener;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.IntHolder;
import com.talnenix.varzeshonline.assistance.LeagueItem;
import com.talnenix.varzeshonline.assistance.LeagueOption;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ResultEvent;
import com.talnenix.varzeshonline.assistance.ViewState;
import com.talnenix.varzeshonline.services.AudioService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no model of its own beyond the parsed league list; every screen refresh clears body and
 * rebuilds its child views from a JSON reply.
 */
public class ResultsAndMatchesActivity extends FragmentActivity {
	View progressView, spinnerParent;
	/**
	 * infoType is never assigned here, so it keeps the int default 0; onCreate passes it as the
	 * request type, which is why the first reply lands in the type 0 branch of onEvent.
	 */
	int weekIndex, tableIndex, leagueIndex, infoType;
	/**
	 * Raw list of LeagueItem objects, each with an options list of LeagueOption; every access
	 * needs a cast.
	 */
	ArrayList leagues;
	Spinner weekSpinner, tableSpinner;
	private ListView sliderMenu, leagueList;
	/**
	 * JSON field names read from each fixture object in the league result replies.
	 */
	private final String tagResult = "Tag_Result", tagTable = "Tag_Table",
			finalKey = "Final", hostKey = "Host",
			guestLogoKey = "GuestLogo", guestLogoHqKey = "GuestLogoHQ",
			hostLogoKey = "HostLogo", hostLogoHqKey = "HostLogoHQ",
			guestKey = "Guest";
	/**
	 * Public JSON field names; widgetKey and showFixturesKey decide in a type 2 reply whether
	 * fixtures are drawn above the table.
	 */
	public final String fixturesKey = "Fixtures", jalaliDateKey = "JalaliDate",
			guestPointKey = "GuestPoint", hostPointKey = "HostPoint",
			widgetKey = "Widget", showFixturesKey = "ShowFixtures";
	private String title = "";
	private View backButton, refreshButton;
	private DrawerLayout drawerLayout;
	private Typeface typeface;
	LinearLayout body;
	private LayoutInflater inflater;
	LeagueListAdapter leagueAdapter;

	/**
	 * Rebuilds body from a reply's Fixtures array: a league title, then a date header whenever the
	 * date changes, then one row per match. Football uses a single score row; any other sport uses
	 * the per-set layout.
	 */
	private void populateFixtures(JSONObject object) {

		// Clears earlier content first, so a type 2 reply that calls this method replaces fixtures
		// drawn by the type 1 reply.
		if (body != null && body.getChildCount() > 0) {
			body.removeAllViews();
			body.invalidate();
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.drawable.picload)
				.showImageOnFail(R.drawable.picload).build();
		try {
			TextView leagueTitle = (TextView) inflater.inflate(
					R.layout.leagueresulttitle, null, false);
			String sport = object.getString("Sport");
			JSONArray fixtures = object.getJSONArray(fixturesKey);
			ImageLoader loader = ImageLoader.getInstance();

			// For options with weeks, moves the week spinner to the first fixture's Period. If
			// Period is 5, the label for week 5 is looked up and its position, 4, becomes
			// weekIndex. Errors here are caught locally so the fixtures still draw.
			if (((LeagueOption) ((LeagueItem) leagues.get(leagueIndex)).options
					.get(tableIndex)).hasWeeks) {
				try {
					String weekLabel = String.format(
							getString(R.string.weekleague), Integer
									.parseInt(fixtures.getJSONObject(0)
											.getString("Period")));
					weekIndex = ((ArrayAdapter) weekSpinner.getAdapter())
							.getPosition(weekLabel);
					weekSpinner.setSelection(weekIndex);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// Holds the hashCode of the previous match's JalaliDate; only neighbouring matches are
			// compared.
			int lastDate = 0;
			for (int i = 0; i < fixtures.length(); i++) {
				JSONObject match = fixtures.getJSONObject(i);
				View layout;
				// The league title is added once, before the first match.
				if (i == 0 && match.get("LeagueName") != null) {
					leagueTitle.setText(match.get("LeagueName").toString());
					leagueTitle.setTypeface(typeface);
					body.addView(leagueTitle);
				}
				// A header goes in at the first match and at each change of date. For dates A, A,
				// B a header appears above matches 0 and 2 only.
				if (i == 0
						|| lastDate != match.get(jalaliDateKey).hashCode()) {

					if (sport.contentEquals("Football")) {
						layout = inflater.inflate(R.layout.leaguetitle, null,
								false);
					} else {
						layout = inflater.inflate(
								R.layout.leaguetitle_volleyball, null, false);
					}
					layout.setBackgroundColor(getResources().getColor(
							R.color.actionbar_color));
					TextView textView = (TextView) layout
							.findViewById(R.id.title);
					textView.setTypeface(typeface);
					textView.setText(match.get(jalaliDateKey).toString());
					body.addView(layout);
				}
				TextView tvFirstTeam;
				ImageView tvFirstFlag;
				TextView tvSecondTeam;
				ImageView tvSecondFlag;
				if (sport.contentEquals("Football")) {
					layout = inflater.inflate(R.layout.leaguerow, null, false);
					tvFirstTeam = (TextView) layout
							.findViewById(R.id.firstteam);
					tvFirstFlag = (ImageView) layout.findViewById(R.id.logo1);
					tvSecondTeam = (TextView) layout
							.findViewById(R.id.secondteam);
					tvSecondFlag = (ImageView) layout.findViewById(R.id.logo2);
					TextView tvResult = (TextView) layout
							.findViewById(R.id.mainresult);
					TextView resultTime = (TextView) layout
							.findViewById(R.id.resulttimestring);
					tvResult.setTypeface(typeface);
					resultTime.setTypeface(typeface);
					// A finished match shows its score as guest points, then host points, so
					// GuestPoint 2 and HostPoint 1 give "2-1". An unfinished match shows its Time
					// and hides the result time label.
					if (match.getBoolean(finalKey)) {
						tvResult.setText(match.get(guestPointKey) + "-"
								+ match.get(hostPointKey));
						resultTime.setVisibility(View.VISIBLE);
					} else {
						tvResult.setText(match.getString("Time"));
						resultTime.setVisibility(View.INVISIBLE);
					}
				} else {
					// Non-football layout: the first detail block is the host and the second is
					// the guest. Each set cell gets the team's own score for set n and then the
					// opponent's score for the same set.
					layout = inflater.inflate(R.layout.volleyball_liveresult,
							null, false);
					View firstDetail = layout.findViewById(R.id.firstteam);
					TextView tvFirstResult = (TextView) firstDetail
							.findViewById(R.id.mainresult);
					View secondDetail = layout.findViewById(R.id.secondteam);
					TextView tvSecondResult = (TextView) secondDetail
							.findViewById(R.id.mainresult);

					tvFirstTeam = (TextView) firstDetail
							.findViewById(R.id.title);
					tvFirstFlag = (ImageView) firstDetail
							.findViewById(R.id.flag);
					tvSecondTeam = (TextView) secondDetail
							.findViewById(R.id.title);
					tvSecondFlag = (ImageView) secondDetail
							.findViewById(R.id.flag);

					tvFirstFlag.setVisibility(View.VISIBLE);
					tvSecondFlag.setVisibility(View.VISIBLE);
					TextView tvFirstSet1 = (TextView) firstDetail
							.findViewById(R.id.s1);
					TextView tvFirstSet2 = (TextView) firstDetail
							.findViewById(R.id.s2);
					TextView tvFirstSet3 = (TextView) firstDetail
							.findViewById(R.id.s3);
					TextView tvFirstSet4 = (TextView) firstDetail
							.findViewById(R.id.s4);
					TextView tvFirstSet5 = (TextView) firstDetail
							.findViewById(R.id.s5);
					TextView tvSecondSet1 = (TextView) secondDetail
							.findViewById(R.id.s1);
					TextView tvSecondSet2 = (TextView) secondDetail
							.findViewById(R.id.s2);
					TextView tvSecondSet3 = (TextView) secondDetail
							.findViewById(R.id.s3);
					TextView tvSecondSet4 = (TextView) secondDetail
							.findViewById(R.id.s4);
					TextView tvSecondSet5 = (TextView) secondDetail
							.findViewById(R.id.s5);

					// This layout has no separate date or time area here, so that area is removed
					// from the layout.
					layout.findViewById(R.id.timedater).setVisibility(View.GONE);
					tvFirstResult.setText(match.get(hostPointKey).toString());
					tvSecondResult.setText(match.get(guestPointKey).toString());

					// Host sets come from Q11 to Q15, paired with the guest's Q21 to Q25.
					tvFirstSet1.setText(NewsHelper.dashIfEmpty(match
							.get("Q11").toString(), match
							.get("Q21").toString()));
					tvFirstSet2.setText(NewsHelper.dashIfEmpty(match
							.get("Q12").toString(), match
							.get("Q22").toString()));
					tvFirstSet3.setText(NewsHelper.dashIfEmpty(match
							.get("Q13").toString(), match
							.get("Q23").toString()));
					tvFirstSet4.setText(NewsHelper.dashIfEmpty(match
							.get("Q14").toString(), match
							.get("Q24").toString()));
					tvFirstSet5.setText(NewsHelper.dashIfEmpty(match
							.get("Q15").toString(), match
							.get("Q25").toString()));

					// Guest sets use the same pairs in reverse order, own score first.
					tvSecondSet1.setText(NewsHelper.dashIfEmpty(match
							.get("Q21").toString(), match
							.get("Q11").toString()));
					tvSecondSet2.setText(NewsHelper.dashIfEmpty(match
							.get("Q22").toString(), match
							.get("Q12").toString()));
					tvSecondSet3.setText(NewsHelper.dashIfEmpty(match
							.get("Q23").toString(), match
							.get("Q13").toString()));
					tvSecondSet4.setText(NewsHelper.dashIfEmpty(match
							.get("Q24").toString(), match
							.get("Q14").toString()));
					tvSecondSet5.setText(NewsHelper.dashIfEmpty(match
							.get("Q25").toString(), match
							.get("Q15").toString()));
				}

				tvFirstTeam.setTypeface(typeface);
				tvSecondTeam.setTypeface(typeface);
				// Logos load asynchronously, cached in memory and on disk, with picload shown
				// while loading and on failure.
				loader.displayImage(match.get(hostLogoKey).toString(), tvFirstFlag, options);
				loader.displayImage(match.get(guestLogoKey).toString(), tvSecondFlag, options);
				tvFirstTeam.setText(Html.fromHtml(match.get(hostKey).toString()));
				tvSecondTeam.setText(Html.fromHtml(match.get(guestKey).toString()));
				// Updated only after the header check, so the next match is compared with this
				// one.
				lastDate = match.get(jalaliDateKey).hashCode();
				body.addView(layout);
			}
			// Type 3 tells onEvent to hide the progress view and show body. An exception skips
			// this post, so the progress view stays visible.
			EventBus.getDefault().post(new ResultEvent("", 3, null));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the navigation drawer. A non-empty PID in preferences counts as logged in and adds
	 * entries 0 and 1 before entry 3; otherwise only 3 is shown. onEvent calls this again after a
	 * login.
	 */
	private void setupDrawer() {
		SharedPreferences preferences = getSharedPreferences(
				"com.talnenix.latestnews", 0);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		sliderMenu = (ListView) findViewById(R.id.list_slidermenu);
		ArrayList<Integer> drawerIds = new ArrayList<Integer>();
		boolean userLoggedIn = false;
		if (preferences.getString("PID", "").length() > 0) {
			userLoggedIn = true;
			drawerIds.add(0);
			drawerIds.add(1);
		}
		drawerIds.add(3);
		NewsHelper.setupNavDrawer(this, drawerLayout, sliderMenu, drawerIds,
				userLoggedIn);
		sliderMenu.setOnItemClickListener(new ProfileMenuClickListener2(this,
				userLoggedIn));
	}

	/**
	 * Fills the table spinner with the option names of the current league and resets tableIndex to
	 * 0. With no options it shows one disabled placeholder entry. It always ends by rebuilding the
	 * week spinner, which depends on tableIndex.
	 */
	final void updateTableSpinner() {
		tableIndex = 0;
		LeagueItem tempLeague = (LeagueItem) leagues.get(leagueIndex);
		List<String> temp = new ArrayList<String>();
		for (int i = 0; i < tempLeague.options.size(); i++) {
			temp.add(((LeagueOption) tempLeague.options.get(i)).name);
		}
		if (temp.size() > 0) {
			tableSpinner.setEnabled(true);
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_layout_small, temp);
			dataAdapter
					.setDropDownViewResource(R.layout.spinner_layout_small);
			tableSpinner.setAdapter(dataAdapter);
		} else {
			tableSpinner.setEnabled(false);
			tableSpinner.setAdapter(new ArrayAdapter<String>(this,
					R.layout.spinner_layout_small, new String[] { getString(R.string.empty) }));
		}
		updateWeekSpinner();
	}

	/**
	 * Lists one label per week when the current option has weeks. A weekCount of "30" gives labels
	 * for weeks 1 to 30 at positions 0 to 29. weekCount must parse as an int. weekIndex is reset
	 * to 0 either way.
	 */
	final void updateWeekSpinner() {
		LeagueItem tempLeague = (LeagueItem) leagues.get(leagueIndex);
		List<String> temp = new ArrayList<String>();
		if (tempLeague.options.size() > tableIndex
				&& ((LeagueOption) tempLeague.options.get(tableIndex)).hasWeeks) {
			for (int i = 0; i < Integer
					.parseInt(((LeagueOption) tempLeague.options.get(tableIndex)).weekCount); i++) {
				temp.add(String.format(getString(R.string.weekleague),
						(i + 1)));
			}
		} else {
			temp = new ArrayList<String>();
		}
		weekIndex = 0;
		if (temp.size() > 0) {
			weekSpinner.setEnabled(true);
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_layout_small, temp);
			dataAdapter
					.setDropDownViewResource(R.layout.spinner_layout_small);
			weekSpinner.setAdapter(dataAdapter);
		} else {
			weekSpinner.setEnabled(false);
			weekSpinner.setAdapter(new ArrayAdapter<String>(this,
					R.layout.spinner_layout_small, new String[] { getString(R.string.empty) }));
		}
	}

	/**
	 * Runs only when the current league has an option at tableIndex. It clears body and builds two
	 * result URLs that differ only in fixtable, one with fixtureId and one with altId. It then
	 * requests the first as type 1, passing the second along.
	 */
	final void loadLeagueResults() {
		if (leagues != null && leagues.size() > 0
				&& ((LeagueItem) leagues.get(leagueIndex)).options.size() > tableIndex) {
			if (body != null && body.getChildCount() > 0) {
				body.removeAllViews();
				body.invalidate();
			}
			String url, altUrl;
			String week = "";
			if (((LeagueOption) ((LeagueItem) leagues.get(leagueIndex)).options
					.get(tableIndex)).hasWeeks) {
				// Sends the spinner position, which is one less than the week in its label:
				// position 2 shows week 3 and sends week=2.
				week = String.valueOf(weekIndex);
				altUrl = (getString(R.string.leagueresult) + "?sport="
						+ ((LeagueItem) leagues.get(leagueIndex)).sport
						+ "&fixtable="
						+ ((LeagueOption) ((LeagueItem) leagues
								.get(leagueIndex)).options.get(tableIndex)).altId
						+ "&week=" + week);

				url = (getString(R.string.leagueresult) + "?sport="
						+ ((LeagueItem) leagues.get(leagueIndex)).sport
						+ "&fixtable="
						+ ((LeagueOption) ((LeagueItem) leagues
								.get(leagueIndex)).options.get(tableIndex)).fixtureId
						+ "&week=" + week);

			} else {
				// Options without weeks send their weekCount as the week, or "0" when it is null.
				week = ((LeagueOption) (((LeagueItem) leagues
						.get(leagueIndex)).options.get(tableIndex))).weekCount;
				url = (getString(R.string.leagueresult) + "?sport="
						+ ((LeagueItem) leagues.get(leagueIndex)).sport
						+ "&fixtable="
						+ ((LeagueOption) ((LeagueItem) leagues
								.get(leagueIndex)).options.get(tableIndex)).fixtureId
						+ "&week="
						+ (week == null ? "0" : week));

				altUrl = (getString(R.string.leagueresult) + "?sport="
						+ ((LeagueItem) leagues.get(leagueIndex)).sport
						+ "&fixtable="
						+ ((LeagueOption) ((LeagueItem) leagues
								.get(leagueIndex)).options.get(tableIndex)).altId
						+ "&week="
						+ (week == null ? "0" : week));
			}

			NewsHelper.requestLeagueVolley(this, url, body, progressView,
					1, altUrl);
		}
	}

	/**
	 * Clears body and requests the Olympic URL as type 4, which onEvent hands to
	 * populateOlympicMedals.
	 */
	final void loadOlympicResults() {
		if (body != null && body.getChildCount() > 0) {
			body.removeAllViews();
			body.invalidate();
		}
		NewsHelper.requestLeagueVolley(this, getString(R.string.riourl), body,
				progressView, 4, null);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open right-side drawer, and only leaves the activity when the
		// drawer is shut.
		if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			drawerLayout.closeDrawer(Gravity.RIGHT);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Views are looked up before the first request, because the request receives body and
	 * progressView. The intent must carry extras, since "title" is read without a null check on
	 * them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_content_for_league);
		NewsHelper.setTransparentStatusBar(this);
		typeface = FontProvider.getTypeface();
		body = (LinearLayout) findViewById(R.id.body);
		refreshButton = findViewById(R.id.refresh);
		backButton = findViewById(R.id.backbtn);
		progressView = findViewById(R.id.progress);
		spinnerParent = findViewById(R.id.spinnerparent);
		View layout1 = findViewById(R.id.spinner1layout);
		View layout2 = findViewById(R.id.spinner2layout);
		// Both spinner layouts contain a view with the same spinner id, so each is found inside
		// its own parent layout.
		weekSpinner = (Spinner) layout2.findViewById(R.id.spinner);
		tableSpinner = (Spinner) layout1.findViewById(R.id.spinner);
		leagueList = (ListView) findViewById(R.id.list);
		// The league list stays hidden until the type 0 reply fills it.
		leagueList.setVisibility(View.GONE);
		inflater = LayoutInflater.from(this);
		// Starts the first request. Its reply arrives as a ResultEvent of type infoType, which is
		// 0 here.
		NewsHelper.fetchWithVolley(this,
				getString(R.string.leaguegeneralinfo), body, progressView,
				infoType, null);
		refreshButton.setOnClickListener(new LeagueInfoClickListener(this));
		backButton.setOnClickListener(new ActivityBackClickListener(this));
		ImageButton optionsButton = (ImageButton) findViewById(R.id.options);
		title = getIntent().getExtras().getString("title");
		AnalyticsTracker.trackScreen(this, title);
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);
		setupDrawer();

		if (optionsButton != null) {
			optionsButton.setOnClickListener(new DrawerToggleClickListener(
					drawerLayout));
			titleView.setOnClickListener(new DrawerToggleClickListener(
					drawerLayout));
		}
		// Sets the title again only when the extra is present.
		if (getIntent().getExtras().getString("title") != null) {
			titleView.setText(getIntent().getExtras().getString("title"));
		}

		leagueList.setOnItemClickListener(new LeagueItemClickListener(this));
		weekSpinner.setOnItemSelectedListener(new LeagueSpinnerListener(this));
		tableSpinner.setOnItemSelectedListener(new SeasonSpinnerListener(this));
		layout1.setOnClickListener(new ProxyClickListener(this));
		layout2.setOnClickListener(new SecondProxyClickListener(this));
	}

	/**
	 * Code 321 rebuilds the drawer for the new login state and sets loginFinished, which makes
	 * onStart reload this screen.
	 */
	public void onEvent(IntHolder info) {
		if (info.getValue() == 321) {
			setupDrawer();
			ProfileLoginActivity.loginFinished = true;
		}
	}

	/**
	 * Dispatches replies by type. Types 0, 1, 2 and 4 need data; type 3 is checked outside that
	 * test, so it works with the null data it is posted with.
	 */
	public void onEvent(ResultEvent vars) {
		if (vars.getData() != null) {
			if (vars.getType() == 0) {
				// Replaces the league list and its adapter, then shows the list in place of the
				// progress view.
				leagues = NewsHelper
						.parseLeagueList((JSONArray) vars.getData());
				leagueAdapter = new LeagueListAdapter(this, leagues, this);
				leagueList.setAdapter(leagueAdapter);
				progressView.setVisibility(View.GONE);
				leagueList.setVisibility(View.VISIBLE);
				// The league at leagueIndex, 0 unless changed elsewhere, decides the mode. An
				// "Olympic" sport hides the spinners and loads medals; any other sport rebuilds
				// the spinners and loads results.
				if (((LeagueItem) leagues.get(leagueIndex)).sport != null
						&& ((LeagueItem) leagues.get(leagueIndex)).sport
						.contentEquals("Olympic")) {
					spinnerParent.setVisibility(View.GONE);
					loadOlympicResults();
				} else {
					spinnerParent.setVisibility(View.VISIBLE);
					updateTableSpinner();
					loadLeagueResults();
				}
			} else if (vars.getType() == 1) {
				// Draws the fixtures, then requests the event's URL again as type 2 so the
				// standings table follows.
				populateFixtures((JSONObject) vars.getData());
				NewsHelper.requestLeagueVolley(this, vars.getUrl(), body,
						progressView, 2, null);
			} else if (vars.getType() == 2) {
				JSONObject object = (JSONObject) vars.getData();
				try {
					// When Widget.ShowFixtures is true, fixtures are drawn again from this reply.
					// That clears body, so the table is added below these fixtures rather than
					// those from type 1.
					if (object.getJSONObject(widgetKey).getBoolean(
							showFixturesKey)) {
						populateFixtures((JSONObject) vars.getData());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					JSONArray table;
					// A missing or null Sport is treated as Football.
					String sport = object.isNull("Sport") ? null : object.getString("Sport");
					if (sport == null) {
						sport = "Football";
					}
					// Football tables show points and goal difference. Other sports show victories
					// and points.
					boolean linkToLive = sport.contentEquals("Football");
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheInMemory(true).cacheOnDisk(true)
							.showImageOnLoading(R.drawable.picload)
							.showImageOnFail(R.drawable.picload).build();
					try {
						table = object.getJSONArray("Table");
						RelativeLayout titleLayout = (RelativeLayout) inflater
								.inflate(R.layout.leaguetitle, null, false);
						TextView header = (TextView) titleLayout
								.findViewById(R.id.title);
						header.setTypeface(typeface);
						titleLayout
								.setBackgroundColor(getResources()
										.getColor(
												R.color.headerleaguetable));
						header.setText(getString(R.string.title_ranking));
						body.addView(titleLayout);
						ImageLoader loader = ImageLoader.getInstance();
						RelativeLayout text = (RelativeLayout) inflater
								.inflate(R.layout.leaguetabletitle, null,
										false);
						TextView scoreTitle = (TextView) text
								.findViewById(R.id.score);
						TextView diffTitle = (TextView) text
								.findViewById(R.id.diff);
						// Header labels match the row values set further down: Points and Diff for
						// football, Victories and Points otherwise.
						if (linkToLive) {
							scoreTitle.setText(getString(R.string.leagues));
							diffTitle.setText(getString(R.string.leagued));
						} else {
							scoreTitle.setText(getString(R.string.victories));
							diffTitle.setText(getString(R.string.leagues));
						}
						body.addView(text);
						for (int i = 0; i < table.length(); i++) {
							JSONObject item = table.getJSONObject(i);
							RelativeLayout layout = (RelativeLayout) inflater
									.inflate(R.layout.leaguetable, null,
											false);
							TextView no = (TextView) layout
									.findViewById(R.id.no);
							ImageView img = (ImageView) layout
									.findViewById(R.id.logo);
							TextView title = (TextView) layout
									.findViewById(R.id.title);
							TextView scoreTitle1 = (TextView) layout
									.findViewById(R.id.score);
							TextView diffTitle1 = (TextView) layout
									.findViewById(R.id.game);
							TextView diff = (TextView) layout
									.findViewById(R.id.diff);
							no.setTypeface(typeface);
							title.setTypeface(typeface);
							scoreTitle1.setTypeface(typeface);
							diffTitle1.setTypeface(typeface);
							diff.setTypeface(typeface);
							// The rank is the row position plus one, so the reply's order is taken
							// as the ranking.
							no.setText(String.valueOf((i + 1)));
							loader.displayImage(item.get("Flag")
									.toString(), img, options);
							title.setText(Html.fromHtml(item.get(
									"Team").toString()));
							diff.setText(linkToLive ? item.get(
									"Diff").toString()
									: item.get("Points")
									.toString());
							// The game column always shows Played.
							diffTitle1.setText(item.get("Played")
									.toString());
							scoreTitle1
									.setText(linkToLive ? item.get(
											"Points").toString()
											: item.get("Victories")
											.toString());
							body.addView(layout);
						}
						// Hides the progress view once the table is drawn. The catch below drops
						// any error silently, and in that case the progress view is not hidden.
						EventBus.getDefault().post(
								new ResultEvent("", 3, null));
					} catch (Exception ex) {
						// errors while building the table are ignored
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (vars.getType() == 4)
				NewsHelper.populateOlympicMedals((JSONObject) vars.getData(), this, body);
		}
		// Posted with null data when a fixture list or table finishes drawing.
		if (vars.getType() == 3) {
			progressView.setVisibility(View.GONE);
			body.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posts one of two ViewState events, depending on whether AudioService is running.
		if (AudioService.running) {
			EventBus.getDefault().post(new ViewState((short)0));
		} else {
			EventBus.getDefault().post(new ViewState("hide", (byte)0));
		}
	}

	/**
	 * Registration here, paired with unregister in onStop, means ResultEvent and IntHolder events
	 * reach this activity only while it is started.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) this).reportActivityStart(this);
		}
		// Paired with EventBus.getDefault().unregister(this) in onStop.
		EventBus.getDefault().register(this);
		// After a login finished elsewhere, the activity closes the drawer and reloads itself. It
		// uses recreate() above Honeycomb and otherwise finishes and restarts with the same
		// intent. It then clears the flag so this happens once, and marks the home screen for
		// refresh.
		if (ProfileLoginActivity.loginFinished) {
			drawerLayout.closeDrawer(Gravity.RIGHT);
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				recreate();
			} else {
				Intent intent = getIntent();
				finish();
				startActivity(intent);
			}
			ProfileLoginActivity.loginFinished = false;
			HomeActivity.refreshPending = true;
		}
	}

	/**
	 * Unregisters before super.onStop(), so no bus event reaches the activity once it is stopped.
	 */
	@Override
	protected void onStop() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) this).reportActivityStop(this);
		}
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
}
