/*
 * Toggles the tapped mood row so that at most one row ends up checked, adjusts each changed row's
 * count, then refreshes the list.
 */
package com.talnenix.varzeshonline.popups;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class MoodItemClickListener implements AdapterView.OnItemClickListener {

	final MoodPopup popup;
	MoodItemClickListener(MoodPopup b) {
		popup = b;
	}

	public final void onItemClick(AdapterView parent,
			View view, int position, long id) {
		ArrayList list = new ArrayList();
		int i = 0;
		Iterator iterator = popup.moodAdapter.getItems()
				.iterator();
		while (iterator.hasNext()) {
			HashMap map = (HashMap) iterator.next();
			// A tapped unchecked row gains one vote; any checked row, including a tapped one,
			// loses one, with a floor of 0. Example: pleased is checked at 5 and worried is tapped
			// at 2, so pleased becomes 4 and worried becomes 3.
			if ((i == position)
					&& (((String) map.get("isCheck")).equals("0"))) {
				int j = 1 + Integer.valueOf(
						(String) map.get("rate")).intValue();
				map.put("rate", String.valueOf(j));
				map.put("isCheck", "1");
			} else if (((String) map.get("isCheck")).equals("1")) {
				String str = (String) map.get("rate");
				if (Integer.parseInt(str) > 0) {
					int k = Integer.parseInt(str) - 1;
					map.put("rate", String.valueOf(k));
				} else {
					map.put("rate", "0");
				}
				map.put("isCheck", "0");
			}
			i++;
		}
		popup.moodAdapter.notifyDataSetChanged();
	}
}
