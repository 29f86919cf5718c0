/*
 * Shows a six-slide introduction built on AppIntro2, with the skip button disabled. init creates
 * each IntroPageFragment and hands it a Bundle from newSlideArgs with header, title, description,
 * background colour and icon. When done is pressed, onDonePressed writes false to the
 * "FirstTimeIntroPageShown" key in the shared "com.talnenix.latestnews" preferences, starts
 * HomeActivity and finishes the intro.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.github.paolorotolo.appintro.AppIntro2;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.newsdetail.IntroPageFragment;

public class SportAppIntro extends AppIntro2
{
	
    /**
     * Packs one slide's texts, colour int and drawable id under fixed keys, and the fragment
     * receives them through setArguments.
     */
    private static Bundle newSlideArgs(String toptitle, String title, String description, int color_bg , int icon) {
        Bundle bundle = new Bundle();
        bundle.putString("header", toptitle);
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putInt("color_bg", color_bg);
        bundle.putInt("icon", icon);
        return bundle;
    }
	@Override
	public final void init(Bundle savedInstanceState) {
        skipButtonEnabled = false; // only done is handled
        // The system UI visibility change on the pager's parent is applied only on API levels
        // above Jelly Bean.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            ((View) pager.getParent()).setSystemUiVisibility(4);
        }
        // Slides 2 to 6 take their headers from indices 0 to 4, so this array must hold at least
        // five entries. Slide 1 uses the welcome string instead.
        String[] toptitle = getResources().getStringArray(R.array.introheader);
        IntroPageFragment slide1 = new IntroPageFragment();
        slide1.setArguments(newSlideArgs( getString(R.string.welcome), getString(R.string.app_name), getString(R.string.sms_body2), getResources().getColor(R.color.intro_firstpage_color),  R.drawable.i1));
        addSlide(slide1);

        IntroPageFragment slide2 = new IntroPageFragment();
        slide2.setArguments(newSlideArgs(toptitle[0], getString(R.string.liveresult), getString(R.string.liveresultdet), getResources().getColor(R.color.Red) , R.drawable.i2));
        addSlide(slide2);
        
        IntroPageFragment slide3 = new IntroPageFragment();
        slide3.setArguments(newSlideArgs(toptitle[1], getString(R.string.ga_notitification_rec), getString(R.string.notdet), getResources().getColor(R.color.intro_thirdpage_color) , R.drawable.i3));
        addSlide(slide3);

        IntroPageFragment slide4 = new IntroPageFragment();
        slide4.setArguments(newSlideArgs( toptitle[2], getString(R.string.ga_bookmark), getString(R.string.bookmarkdetailh), getResources().getColor(R.color.intro_fourthpage_color)  , R.drawable.i4));
        addSlide(slide4);
        
        IntroPageFragment slide5 = new IntroPageFragment();
        slide5.setArguments(newSlideArgs(toptitle[3], getString(R.string.profile_txt), getString(R.string.profiledet), getResources().getColor(R.color.intro_fifthpage_color) , R.drawable.i5));
        addSlide(slide5);
        
        IntroPageFragment slide6 = new IntroPageFragment();
        slide6.setArguments(newSlideArgs(toptitle[4], getString(R.string.multimed), getString(R.string.multimeddet), getResources().getColor(R.color.intro_sixthpage_color) , R.drawable.i6));
        addSlide(slide6);
    }

    @Override
    public final void onDonePressed() {
        SharedPreferences prefs = getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
        // commit stores the flag synchronously, before HomeActivity is started.
        prefs.edit().putBoolean("FirstTimeIntroPageShown", false).commit();
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing removes the intro from the back stack, so pressing Back in HomeActivity does
        // not return here.
        finish();
    }
}
