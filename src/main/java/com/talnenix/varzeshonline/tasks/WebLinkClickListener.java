/*
 * Opens the news item's web page in an outside app. It first records an analytics event labelled
 * with the title of the news category's subject and the news title, then fires an ACTION_VIEW
 * intent.
 */
package com.talnenix.varzeshonline.tasks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.storage.Subject;

final class WebLinkClickListener implements View.OnClickListener {

    final NewsDetailTask activity;

    WebLinkClickListener(NewsDetailTask activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A Subject is built only so that getTitle can turn the category id into a title for the
        // event.
        final Subject subject = new Subject();
        subject.id = this.activity.newsCategory;
        AnalyticsTracker.trackEvent(this.activity.host.getActivity(), this.activity.host.getString(R.string.ga_readonweb),
                subject.getTitle(), this.activity.news.title);

        final String urlOfTheWebSite = "http://" + this.activity.args.getString("Url");
        final Intent goToWebIntent = new Intent(Intent.ACTION_VIEW);
        goToWebIntent.setData(Uri.parse(urlOfTheWebSite));
        this.activity.host.startActivity(goToWebIntent);
    }

}
