/*
 * Checks that an AudioItem written into a Parcel is read back as an AudioItem.
 */
package com.mivorio.dev697128.app803010;

import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioItemTest {
    @Test
    public void comesBackFromAParcelAsAnAudioItem() {
        Parcel parcel = Parcel.obtain();
        // The item is created from the parcel before anything has been written, so the round trip
        // covers whatever createFromParcel builds from no data.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        // Rewinds to the start so readParcelable reads from where writeParcelable began.
        parcel.setDataPosition(0);
        assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
    }
}
