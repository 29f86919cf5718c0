/*
 * Shows an array of strings as single-line rows using the platform's simple_list_item_1 layout,
 * with the app typeface applied.
 */
package com.talnenix.varzeshonline.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.assistance.FontProvider;

public final class StringListAdapter extends BaseAdapter
{
  final Typeface typeface = FontProvider.getTypeface();
  private final Activity activity;
  private final String[] items;
  LayoutInflater Inflater;
  
  public StringListAdapter(String[] items, Activity activity)
  {
    this.activity = activity;
    this.items = items;
    this.Inflater = ((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }
  
  public final int getCount()
  {
    return items.length;
  }
  
  public final Object getItem(int position)
  {
    // Rows have no item objects or ids: getItem returns null and getItemId returns 0 for every
    // position.
    return null;
  }
  
  public final long getItemId(int position)
  {
    return 0L;
  }
  
@Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // With an empty array getView is not normally called, and this guard leaves convertView
    // untouched.
    if (items.length > 0)
    {
      if (convertView == null)
    	  convertView = this.Inflater.inflate(android.R.layout.simple_list_item_1, parent, false);

        TextView textView = (TextView)convertView.findViewById(android.R.id.text1);

        // Only the right padding changes, to 10 density-independent pixels; at density 2 that is
        // 20 pixels.
        textView.setPadding(textView.getPaddingLeft(), 
        		textView.getPaddingTop(), (int)(10.0F * AppContext.getDensity()), 
        		textView.getPaddingBottom());

        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 16 scaled pixels and follows the
        // user's font size setting.
        textView.setTextSize(2, 16.0F);
        textView.setTypeface(this.typeface);
        textView.setText(this.items[position]);
    }
    return convertView;
  }
}
