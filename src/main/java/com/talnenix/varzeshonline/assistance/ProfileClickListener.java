package com.talnenix.varzeshonline.assistance;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.tasks.ProfileLoadTask;

/**
 * Opens the public profile of the user whose ProfileID is the clicked view's tag (a name or an
 * avatar in a comment row): a dialog with the avatar, the user name and the membership age, filled
 * by ProfileLoadTask. Rows without a ProfileID open nothing.
 */
public final class ProfileClickListener implements View.OnClickListener {

    private final Activity activity;

    public ProfileClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null || v.getTag().toString().length() == 0)
            return;
        float density = AppContext.getDensity();
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (16 * density);
        content.setPadding(padding, padding, padding, padding);
        ImageView avatar = new ImageView(activity);
        content.addView(avatar, new LinearLayout.LayoutParams((int) (80 * density), (int) (80 * density)));
        TextView name = new TextView(activity);
        name.setGravity(Gravity.CENTER);
        content.addView(name);
        TextView age = new TextView(activity);
        age.setGravity(Gravity.CENTER);
        age.setTypeface(FontProvider.getTypeface());
        content.addView(age);
        new AlertDialog.Builder(activity).setView(content).show();
        new ProfileLoadTask(v.getTag().toString(), activity, name, age, avatar).execute();
    }
}
