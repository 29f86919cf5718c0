/*
 * Rebuilds StaggeredGridView.SavedState objects from a Parcel and creates typed arrays of them, as
 * the Parcelable protocol requires.
 */
package com.talnenix.varzeshonline.adapters;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
	  StaggeredGridView.SavedState state = new StaggeredGridView.SavedState(parcel, (byte) 0);
	  return state;
  }

  public final Object[] newArray(int size)
  {
    return new StaggeredGridView.SavedState[size];
  }
}
