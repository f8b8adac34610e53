/*
 * Carries a station between the fetcher, the radio screen and PlayerService inside Intents. It is
 * written to a Parcel as name, stream address as text and state, and read back in that same order.
 */
package com.melvitor.manaplayer.Radio.core;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A radio station: its name, its stream address and its playback state.
 */
public class Station implements Parcelable {
    private final String mStationName;
    private final Uri mStreamUri;
    private final int mPlaybackState;

    public Station(String stationName, Uri streamUri, int playbackState) {
        mStationName = stationName;
        mStreamUri = streamUri;
        mPlaybackState = playbackState;
    }

    private Station(Parcel in) {
        // The read order must match writeToParcel; the Uri is rebuilt from its text.
        this(in.readString(), Uri.parse(in.readString()), in.readInt());
    }

    public Uri getStreamUri() {
        return mStreamUri;
    }

    public int getPlaybackState() {
        return mPlaybackState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mStationName);
        // The Uri travels as text; a null mStreamUri throws NullPointerException here.
        dest.writeString(mStreamUri.toString());
        dest.writeInt(mPlaybackState);
    }

    /**
     * Android needs this public static CREATOR to rebuild a Station from a Parcel.
     */
    public static final Creator<Station> CREATOR = new Creator<Station>() {
        @Override
        public Station createFromParcel(Parcel in) {
            return new Station(in);
        }

        @Override
        public Station[] newArray(int size) {
            return new Station[size];
        }
    };
}
