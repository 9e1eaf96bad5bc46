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
		PlatformAccount device = new PlatformAccount(source.readInt());
		device.openId = source.readString();
		device.accessToken = source.readString();
		device.extra = source.readString();
		device.expiresIn = source.readLong();
		device.account = source.readString();
		device.password = source.readString();
		device.userId = source.readString();
		return device;
	}

	public PlatformAccount[] newAccountArray(int size) {
		return new PlatformAccount[size];
	}
}
