/*
 * Rebuilds a PlatformAccount from a Parcel in the same order writeToParcel wrote it, reading
 * loginType first for the constructor.
 */
package com.lanvinor.mkdesign.view.account;

import android.os.Parcel;
import android.os.Parcelable;

final class PlatformAccountCreator implements Parcelable.Creator<PlatformAccount> {

	@Override
	public PlatformAccount createFromParcel(Parcel source) {
		return createAccount(source);
	}

	@Override
	public PlatformAccount[] newArray(int size) {
		return newAccountArray(size);
	}

	public PlatformAccount createAccount(Parcel source) {
		PlatformAccount account = new PlatformAccount(source.readInt());
		// Parcel keeps no field names, so reading out of order would shift every later value into
		// the wrong field.
		account.openId = source.readString();
		account.accessToken = source.readString();
		account.extra = source.readString();
		account.expiresIn = source.readLong();
		account.account = source.readString();
		account.password = source.readString();
		account.userId = source.readString();
		return account;
	}

	public PlatformAccount[] newAccountArray(int size) {
		return new PlatformAccount[size];
	}
}
