package com.talnenix.varzeshonline.adapters;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for StaggeredGridView.SavedState; the reading order is set by its parcel
 * constructor.
 */
final class SavedStateCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
	  StaggeredGridView.SavedState localSavedState = new StaggeredGridView.SavedState(paramParcel, (byte) 0);
	  return localSavedState;
  }

  public final Object[] newArray(int paramInt)
  {
    return new StaggeredGridView.SavedState[paramInt];
  }
}
