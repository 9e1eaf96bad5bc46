/*
 * Parcelable creator that rebuilds DesignActivity.SavedOptionState from a Parcel through its
 * Parcel constructor and makes typed arrays of the given size.
 */
package com.lanvinor.mkdesign.view.ui.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SavedOptionState 的 Parcel 创建者 <br>
 */
final class SavedOptionStateCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createState(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createStateArray(size);
	}

	/**
	 * The typed helpers back the raw Object signatures required by the unparameterized Creator.
	 */
	public DesignActivity.SavedOptionState createState(Parcel source) {
		return new DesignActivity.SavedOptionState(source);
	}

	public DesignActivity.SavedOptionState[] createStateArray(int size) {
		return new DesignActivity.SavedOptionState[size];
	}
}
