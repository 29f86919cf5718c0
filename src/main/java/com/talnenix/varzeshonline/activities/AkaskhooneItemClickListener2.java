/*
 * Routes taps on the Akaskhoone list's menu entries to an action chosen by the tapped view's tag,
 * not by position or id. The tag is parsed as an integer and shifted by one, so tags -1 to 5 and
 * 11 select the eight handled cases and any other number does nothing. Tags -1 to 3 open the
 * profile, registration, password or settings screens or the tile dialog on the host activity.
 * Tags 4, 5 and 11 restart the host's grid loading with a new AkaskhooneListTask, setting
 * pendingPage to 1, 2 or 3.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.newsloader.AkaskhooneListTask;

final class AkaskhooneItemClickListener2 implements
        AdapterView.OnItemClickListener {
    final AkaskhooneListActivity activity;
    /**
     * Read once at construction, so a login or logout after the listener is built does not change
     * which screen case 0 opens until a new listener is made.
     */
    final boolean loggedIn;

    public AkaskhooneItemClickListener2(AkaskhooneListActivity activity, boolean loggedIn) {
        this.activity = activity;
        this.loggedIn = loggedIn;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
        // Example: a tag of "4" becomes 5 and runs the first reload case. A null tag throws
        // NullPointerException from toString(), and a non-numeric tag throws NumberFormatException
        // from parseInt, before any case runs.
        switch (Integer.parseInt(view.getTag().toString()) + 1) {
                case 0: {// ورود به حساب کاربری
                    if (loggedIn) {
                        Intent intent = new Intent(this.activity, ProfileAll.class);
                        this.activity.startActivity(intent);

                    } else {
                        Intent intent = new Intent(this.activity,
                                ProfileLoginActivity.class);
                        this.activity
                                .startActivity(intent);
                    }
                    break;
                }

                case 1: {//تغییر اطلاعات
                    Intent profileChange = new Intent(this.activity,
                            ProfileRegistrationActivity.class);
                    Bundle b = new Bundle();
                    String str = "1";
                    // The registration screen is started with a ChangeRegInfo extra of "1"; no
                    // other case adds extras to its intent.
                    b.putString("ChangeRegInfo", str);
                    profileChange.putExtras(b);
                    this.activity.startActivity(profileChange);

                    break;
                }

                case 2: {//  تغییر رمز عبور
                    Intent intent = new Intent(this.activity,
                            ProfilePassActivity.class);
                    this.activity.startActivity(intent);

                    break;
                }


                case 3: {// اخبار آفلاین

                    NewsListActivity.showTileDialog(this.activity, 28, FontProvider.getTypeface());

                    AnalyticsTracker.trackScreen(this.activity, activity.getString(R.string.ga_offline_cat));

                    break;
                }



                case 4: {
                    Intent offlinsetting = new Intent(
                            this.activity, SettingActivity.class);

                    this.activity.startActivity(offlinsetting);


                    break;
                }





            case 5: {//پربازدیدها

                // The three reload cases differ in this pendingPage value, the analytics screen
                // name and small reorderings. pendingPage is set first so the task built below
                // receives the new value.
                this.activity.pendingPage = 1;
                this.activity.addPaging();
                this.activity.setLoading(true);
                this.activity.reset();

                activity.gridView.setAdapter(null);

                // The previous task is cancelled before loadTask is overwritten, because once the
                // field points at the new task the old one can no longer be reached. On the first
                // reload loadTask is null and this is skipped.
                if (activity.loadTask != null)
                    activity.loadTask.cancel(true);
                activity.gridView.setVisibility(View.INVISIBLE);
                AnalyticsTracker.trackScreen(this.activity, activity.getString(R.string.ga_most_visit));

                // pageIndex++ passes the current value as a string and then increments the field.
                // For example, a pageIndex of 0 at this point sends "0" and leaves 1 for the next
                // request.
                activity.loadTask = new AkaskhooneListTask(activity.activity, activity.gridView, activity.categoryKey, String.valueOf(activity.pageIndex++), activity.offset, activity.pendingPage);
                activity.loadTask.execute();

                // Only cases 5, 6 and 12 call drawerLayout.closeDrawer(); the other cases leave it
                // untouched.
                this.activity.drawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            }
            case 6: {
                this.activity.pendingPage = 2;
                this.activity.addPaging();
                this.activity.setLoading(true);
                this.activity.reset();


                if (activity.loadTask != null)
                    activity.loadTask.cancel(true);
                AnalyticsTracker.trackScreen(this.activity, activity.getString(R.string.ga_most_comment));
                activity.gridView.setAdapter(null);
                activity.gridView.setVisibility(View.INVISIBLE);

                activity.loadTask = new AkaskhooneListTask(activity.activity, activity.gridView, activity.categoryKey, String.valueOf(activity.pageIndex++), activity.offset, activity.pendingPage);
                activity.loadTask.execute();
                this.activity.drawerLayout.closeDrawer(Gravity.RIGHT);

                break;
            }
            case 12: {
                this.activity.pendingPage = 3;
                this.activity.addPaging();
                this.activity.setLoading(true);
                this.activity.reset();

                activity.gridView.setAdapter(null);

                if (activity.loadTask != null)
                    activity.loadTask.cancel(true);
                activity.gridView.setVisibility(View.INVISIBLE);
                AnalyticsTracker.trackScreen(this.activity, activity.getString(R.string.ga_most_barg));

                activity.loadTask = new AkaskhooneListTask(activity.activity, activity.gridView, activity.categoryKey, String.valueOf(activity.pageIndex++), activity.offset, activity.pendingPage);
                activity.loadTask.execute();

                this.activity.drawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            }



            // Tags 6 to 10 map to cases 7 to 11, which are not handled, so they end here with no
            // effect.
            default:
                break;
        }


    }

}
