/*
 * Carries one stream's label and URL, filled from the JSON fields of the same names or through the
 * setters. It travels between Android components as a Parcelable: writeToParcel writes the label
 * and then the URL, and the Parcel constructor reads them back in that order.
 */
package cn.teldero.livesdk.studio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import cn.teldero.android.framework.json.annotation.JSONField;

/**
 * One stream of a room: its label ("audio" or a definition name) and URL.
 */
@Keep
public class PlaybackInfo implements Parcelable {

    @JSONField(name = "label")
    private String label;

    @JSONField(name = "url")
    private String url;

    public PlaybackInfo() {
    }

    /**
     * The reads must keep the order that writeToParcel writes, or label and url would be swapped.
     */
    private PlaybackInfo(Parcel in) {
        label = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<PlaybackInfo> CREATOR = new Creator<PlaybackInfo>() {
        @Override
        public PlaybackInfo createFromParcel(Parcel source) {
            return new PlaybackInfo(source);
        }

        @Override
        public PlaybackInfo[] newArray(int size) {
            return new PlaybackInfo[size];
        }
    };

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }
}
