/*
 * Runs the activity's search when the keyboard sends a search or done action or an Enter key-down,
 * but only if the network is available. Otherwise it shows an error toast.
 */
package com.talnenix.varzeshonline.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // && binds tighter than ||, so the null check guards only the key-event alternative; IME
        // actions may arrive with a null event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

            if(AppContext.isNetworkAvailable(activity.activity)) {
                activity.search();
                return true;
            } else
                Toast.makeText(activity.activity,activity.activity.getResources().getString(R.string.error_network),Toast.LENGTH_LONG).show();
        }
        // Returning false when the network is down, or for other actions, leaves the event to the
        // view's default handling.
        return false;
    }

}
