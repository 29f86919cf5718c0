/*
 * Fragment that shows the stored user profile. It inflates a layout with two headed sections and
 * seven label-and-value rows, fills the labels from string resources and fills the values from the
 * map returned by ProfileUtils.getProfileData. The edit icon in the first header leads, through
 * ProfileEditClickListener, to openProfileEditor. The username's typeface is chosen from its text.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.ProfileRegistrationActivity;
import com.talnenix.varzeshonline.adapters.DrawerAdapter;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ProfileUtils;
import com.talnenix.varzeshonline.assistance.FontProvider;

import java.util.HashMap;

public final class ProfileInfoFragment extends Fragment {
	/**
	 * Both typefaces are fetched once per instance, when the fragment is constructed.
	 */
	private final Typeface primaryTypeface = FontProvider.getTypeface();
	private final Typeface secondaryTypeface = FontProvider.getLatinTypeface();
	TextView ageView;
	TextView birthdateView;
	TextView emailView;
	TextView nameView;
	TextView sexView;
	TextView telView;
	TextView usernameView;

	/**
	 * Starts ProfileRegistrationActivity with extra ChangeRegInfo set to "1"; the activity
	 * argument only builds the intent, while the fragment launches it.
	 */
	static void openProfileEditor(ProfileInfoFragment fragment, Activity currentactivity) {
		Intent intent = new Intent(currentactivity, ProfileRegistrationActivity.class);
		Bundle bnd = new Bundle();
		bnd.putString("ChangeRegInfo", "1");
		intent.putExtras(bnd);
		fragment.startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layoutView = inflater.inflate(R.layout.profile_personal_info, container, false);

		// Each section header and each row is an included layout, so the same child ids (img,
		// header, body) are looked up inside each parent view.
		View headLayout = layoutView.findViewById(R.id.head);
		((ImageView) headLayout.findViewById(R.id.img))
				.setImageResource(R.drawable.prof_me);
		TextView headerView = (TextView) headLayout.findViewById(R.id.header);
		headerView.setTextColor(getResources()
				.getColor(R.color.fab_material_pink_500));
		((ImageView) headLayout.findViewById(R.id.img_edit))
				.setOnClickListener(new ProfileEditClickListener(this));
		headerView.setText(getString(R.string.prof_us));

		View headLayout2 = layoutView.findViewById(R.id.head2);
		((ImageView) headLayout2.findViewById(R.id.img))
				.setImageResource(R.drawable.prof_tel);
		View headerView2 = headLayout2.findViewById(R.id.header);
		((TextView) headerView2).setText(getString(R.string.prof_condet));
		((TextView) headerView2).setTextColor(getResources().getColor(R.color.fab_material_pink_500));

		// Rows b1 to b7 get the labels for username, name, birth date, sex, age, phone and email,
		// in the same order as the body views bound below.
		View profileRow1 = layoutView.findViewById(R.id.b1);
		((TextView) profileRow1.findViewById(R.id.header))
				.setText(getString(R.string.prof_user));
		View profileRow2 = layoutView.findViewById(R.id.b2);
		((TextView) profileRow2.findViewById(R.id.header))
				.setText(getString(R.string.prof_nn));
		View profileRow3 = layoutView.findViewById(R.id.b3);
		((TextView) profileRow3.findViewById(R.id.header))
				.setText(getString(R.string.prof_bdate));
		View profileRow4 = layoutView.findViewById(R.id.b4);
		((TextView) profileRow4.findViewById(R.id.header))
				.setText(getString(R.string.prof_sex));
		View profileRow5 = layoutView.findViewById(R.id.b5);
		((TextView) profileRow5.findViewById(R.id.header))
				.setText(getString(R.string.prof_age_news));
		View profileRow6 = layoutView.findViewById(R.id.b6);
		((TextView) profileRow6.findViewById(R.id.header))
				.setText(getString(R.string.prof_tel));
		View profileRow7 = layoutView.findViewById(R.id.b7);
		((TextView) profileRow7.findViewById(R.id.header))
				.setText(getString(R.string.prof_mail));
		this.usernameView = (TextView) profileRow1.findViewById(R.id.body);
		this.nameView = (TextView) profileRow2.findViewById(R.id.body);
		this.birthdateView = (TextView) profileRow3.findViewById(R.id.body);
		this.sexView = (TextView) profileRow4.findViewById(R.id.body);
		this.ageView = (TextView) profileRow5.findViewById(R.id.body);
		this.telView = (TextView) profileRow6.findViewById(R.id.body);
		this.emailView = (TextView) profileRow7.findViewById(R.id.body);
		HashMap<String, String> profile = ProfileUtils.getProfileData(getActivity());
		this.usernameView.setText(profile.get("username"));
		// First and last name are joined with one space; a missing part prints as "null" through
		// string concatenation.
		this.nameView.setText(profile.get("fname") + " " + profile.get("lname"));
		this.birthdateView.setText(profile.get("birthdate"));
		String sex = profile.get("sex");
		// Only the value "1" shows male and any other value shows female; the map must contain a
		// sex entry or contentEquals throws.
		if (sex.contentEquals("1")) {
			this.sexView.setText(getString(R.string.prfl_male));
		} else {
			this.sexView.setText(getString(R.string.prfl_female));
		}
		// The age text is written by DrawerAdapter.fetchProfile, which receives the raw age value,
		// the target view and the mode value 2.
		DrawerAdapter.fetchProfile(profile.get("age"), this.ageView,
				getActivity(), 2);
		this.telView.setText(profile.get("tel"));
		this.emailView.setText(profile.get("email"));
		// The username uses the primary typeface when NewsHelper.isPersianText accepts it, and the
		// Latin one otherwise.
		this.usernameView
				.setTypeface(
						NewsHelper.isPersianText(profile.get("username")) ? this.primaryTypeface
								: this.secondaryTypeface);
		return layoutView;
	}
}
