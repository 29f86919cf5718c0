package com.talnenix.varzeshonline.activities;

import android.view.View;

final class AkaskhooneBackClickListener
  implements View.OnClickListener
{
  final AkaskhooneListActivity activity;
  
  AkaskhooneBackClickListener(AkaskhooneListActivity paramAkaskhooneListActivity)
  {
    this.activity = paramAkaskhooneListActivity;
  }
  
  /**
   * Behaves exactly like the system back key.
   */
  public final void onClick(View paramView)
  {
    this.activity.onBackPressed();
  }
}
