/*
 * Makes a tapped view act as the back key by passing the click to the list activity's
 * onBackPressed.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;

final class AkaskhooneBackClickListener
  implements View.OnClickListener
{
  final AkaskhooneListActivity activity;
  
  AkaskhooneBackClickListener(AkaskhooneListActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    this.activity.onBackPressed();
  }
}
