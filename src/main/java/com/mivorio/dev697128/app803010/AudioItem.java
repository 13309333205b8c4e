/*
 * A parcelable type with no fields: unparceling reads nothing and always returns a new instance,
 * and arrays are created at the requested size.
 */
package com.mivorio.dev697128.app803010;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable
{
	private AudioItem() {}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// NOT IMPLEMENTED
	}

	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>()
	{
		@Override
		public AudioItem createFromParcel(Parcel source) {
			return new AudioItem();
		}

		@Override
		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};
}
