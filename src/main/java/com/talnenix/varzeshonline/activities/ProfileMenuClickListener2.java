/*
 * Profile menu item handler: the tapped row's tag, plus one, picks the screen to open. Case 0
 * opens the full profile when loggedIn is set and the login screen otherwise. Case 1 opens
 * registration with ChangeRegInfo "1", case 2 opens password recovery and case 4 opens settings.
 * Any other value does nothing.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class ProfileMenuClickListener2 implements AdapterView.OnItemClickListener {
	
	final ResultsAndMatchesActivity activity;
	final boolean loggedIn;
	
	public ProfileMenuClickListener2(ResultsAndMatchesActivity activity, boolean loggedIn) {
		this.activity = activity;
		this.loggedIn = loggedIn;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
		
		// The tag must hold an integer string, or parseInt throws. A tag of -1 gives case 0 and a
		// tag of 3 gives case 4, while a tag of 2 gives case 3, which matches nothing.
		int resId = Integer.parseInt(view.getTag().toString()) + 1;
		switch(resId)
        {
            case 0: // Login
				if (loggedIn)
				{
					Intent intent = new Intent(activity, ProfileAll.class);
					activity.startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(activity, ProfileLoginActivity.class);
					activity.startActivity(intent);
				}
                   break;
            case 1: // Registration
				Intent intent = new Intent(activity, ProfileRegistrationActivity.class);
			    Bundle b = new Bundle();
			    b.putString("ChangeRegInfo","1");
			    intent.putExtras(b);
				activity.startActivity(intent);
                   break;
            case 2: // Password Recovery
				Intent intent2 = new Intent(activity, ProfilePassActivity.class);
				activity.startActivity(intent2);

                   break;
            case 4:	
				Intent intent4 = new Intent(activity, SettingActivity.class);
				activity.startActivity(intent4);


        }
	}
}
