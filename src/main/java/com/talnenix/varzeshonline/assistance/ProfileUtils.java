/*
 * Static helpers for the stored user profile: they read, write and clear its fields in the
 * preferences file com.talnenix.latestnews and fill a view's profile block from them. They also
 * save recommendation words to the database. The methods share preference keys, so a key renamed
 * in one must also be renamed in saveProfile, getProfileData and clearProfile. saveRecommendation
 * uses the database held by HomeActivity.sharedState, which must be open before the call.
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.storage.Recommendation;

import java.io.File;
import java.util.HashMap;

public final class ProfileUtils {

	/**
	 * The word's hashCode is its HID, so saving the same word again gives the same HID. On any
	 * SQLException the rows with that HID are deleted and the insert is tried once more; a second
	 * failure goes to the caller.
	 */
	public static void saveRecommendation(final String rw,final int type){
		
		final Recommendation rec=new Recommendation();
		rec.hashId=rw.hashCode();
		rec.word=rw;
		rec.type=type;
		
		final ContentValues cv=new ContentValues();
		cv.put("HID", rec.hashId);
		cv.put("RW", rec.word);
		cv.put("Type", rec.type);
		try{
		HomeActivity.sharedState.database.insertOrThrow("RecommendationTbl",null, cv);
		}
		catch(SQLException sqlex)
		{
			HomeActivity.sharedState.database.delete("RecommendationTbl", "HID=?",new String[]{String.valueOf(rec.hashId)});
			HomeActivity.sharedState.database.insertOrThrow("RecommendationTbl",null, cv);
		}
	}
	/**
	 * The codes are not ordered by strength, so callers must compare against the exact values. For
	 * example, "abc12" has 5 characters and returns 7.
	 */
	public static int getPasswordStrength(String password) {
		if (password == null)
			return 3; // not set password
		else if (password.length() < 6)
			return 7; // weak password
		else // correct password
			return 1;
	}

	/**
	 * A null prof falls back to the app's preference file. If no avatar is stored, the result is
	 * an empty string.
	 */
	public static String getAvatarUrl(Context c, SharedPreferences prof) {

		if (prof == null)
			prof = c.getSharedPreferences("com.talnenix.latestnews", c.MODE_PRIVATE);

		return prof.getString("avt_url", "");
	}

	/**
	 * Absent keys come back as empty strings, so callers cannot tell a missing value from an empty
	 * one. IOC, GID and otu are not included.
	 */
	public static HashMap getProfileData(Activity context) {
		SharedPreferences pref = context.getSharedPreferences("com.talnenix.latestnews", context.MODE_PRIVATE);
		HashMap ret = new HashMap();
		ret.put("birthdate", pref.getString("birthdate", ""));
		ret.put("fname", pref.getString("fname", ""));
		ret.put("sex", pref.getString("sex", ""));
		ret.put("email", pref.getString("email", ""));
		ret.put("age", pref.getString("age", ""));
		ret.put("avt_url", pref.getString("avt_url", ""));
		ret.put("lname", pref.getString("lname", ""));
		ret.put("password", pref.getString("password", ""));
		ret.put("tel", pref.getString("tel", ""));
		ret.put("username", pref.getString("username", ""));
		ret.put("PID", pref.getString("PID", ""));
		return ret;
	}

	/**
	 * Each key is committed separately, and each commit writes to disk synchronously. The first
	 * eight values are always written, and a null among them removes that key, since
	 * SharedPreferences treats putString with null as remove. Age, email, GID and PID are written
	 * only when non-null, so their earlier values remain otherwise.
	 */
	public static void saveProfile(Activity context, String fname, String lname, String sex, String bDay, String tel,
			String pass, String IOC, String username, String age, String email, String GID, String PID) {
		SharedPreferences pref = context.getSharedPreferences("com.talnenix.latestnews", context.MODE_PRIVATE);
		pref.edit().putString("fname", fname).commit();
		pref.edit().putString("lname", lname).commit();
		pref.edit().putString("password", pass).commit();
		pref.edit().putString("sex", sex).commit();
		pref.edit().putString("tel", tel).commit();
		pref.edit().putString("birthdate", bDay).commit();
		pref.edit().putString("IOC", IOC).commit();
		pref.edit().putString("username", username).commit();
		if (age != null) {
			pref.edit().putString("age", age).commit();
		}
		if (email != null) {
			pref.edit().putString("email", email).commit();
		}
		if (GID != null) {
			pref.edit().putString("GID", GID).commit();
		}
		if (PID != null) {
			pref.edit().putString("PID", PID).commit();
		}
	}

	/**
	 * Removes every profile key, including otu, which this class never writes. Other keys in the
	 * file stay.
	 */
	public static void clearProfile(SharedPreferences sharedPref) {
		sharedPref.edit().remove("PID").commit();
		sharedPref.edit().remove("avt_url").commit();
		sharedPref.edit().remove("birthdate").commit();
		sharedPref.edit().remove("password").commit();
		sharedPref.edit().remove("email").commit();
		sharedPref.edit().remove("username").commit();
		sharedPref.edit().remove("age").commit();
		sharedPref.edit().remove("tel").commit();
		sharedPref.edit().remove("fname").commit();
		sharedPref.edit().remove("sex").commit();
		sharedPref.edit().remove("lname").commit();
		sharedPref.edit().remove("otu").commit();
		sharedPref.edit().remove("IOC").commit();
		sharedPref.edit().remove("GID").commit();
	}

	public static void animateView(View animTarget, int state) {
		ViewAnimation alphaAnim = new ViewAnimation(animTarget);
		alphaAnim.setState(state);
		animTarget.setAnimation(alphaAnim);
	}

	public static void showProfile(View eDtls, SharedPreferences sharedPref, Activity c) {

		// Nothing changes unless a profile id is stored.
		if (sharedPref.getString("PID", null) != null) {
			View profile = eDtls.findViewById(R.id.profile);
			TextView un = (TextView) eDtls.findViewById(R.id.prfl_user_name);
			TextView name = (TextView) eDtls.findViewById(R.id.prfl_name);
			
			ImageView imgProfile =  ((ImageView) eDtls.findViewById(R.id.prfl_img));
			
			un.setText(sharedPref.getString("username", ""));
			
			name.setText(sharedPref.getString("fname", "") + " " + sharedPref.getString("lname", ""));
			ImageLoader imageLoader = ImageLoader.getInstance();
			DisplayImageOptions optionsHome;
			optionsHome = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.unknown)
					.showImageOnLoading(R.drawable.unknown)
					.build();
			String IOC = sharedPref.getString("IOC", "");
			
			// An IOC longer than 2 characters is taken as a path relative to external storage and
			// decoded from that file. Otherwise the avatar URL is loaded, with the unknown
			// placeholder shown while loading or when the URL is empty.
			if (IOC.length() > 2) {
				Bitmap myBitmap = NewsHelper.decodeBitmapFile(new File(Environment.getExternalStorageDirectory(), IOC));
				imgProfile.setImageBitmap(myBitmap);
			} else {
				imageLoader.displayImage(getAvatarUrl(c, sharedPref),
						imgProfile, optionsHome);
			}
			// Shows the filled profile block and hides the nameuser view.
			profile.setVisibility(View.VISIBLE);
			eDtls.findViewById(R.id.nameuser).setVisibility(View.GONE); 
		}
	}

	public static void bindPasswordToggle(AutoCompleteTextView password, ImageView eye, Activity c) {

		eye.setOnClickListener(new PasswordToggleListener(password,eye,c));
	}

}
