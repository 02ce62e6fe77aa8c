/*
 * Carries an image url and the on-screen bounds of its thumbnail through a Parcel, such as in an
 * Intent. writeToParcel writes the url and then the bounds, and the Parcel constructor reads them
 * back in that same order, so the two must stay in step.
 */
package com.garnevio.commlib.preview;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预览图片: its url and where its thumbnail sits on screen (bounds).
 */
public class ImgInfo implements Parcelable {

    private String url;
    private Rect bounds;

    public ImgInfo() {
    }

    protected ImgInfo(Parcel in) {
        url = in.readString();
        // Uses Rect's class loader to rebuild the bounds; a null Rect that was written comes back
        // as null.
        bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(bounds, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImgInfo> CREATOR = new Creator<ImgInfo>() {
        @Override
        public ImgInfo createFromParcel(Parcel in) {
            return new ImgInfo(in);
        }

        @Override
        public ImgInfo[] newArray(int size) {
            return new ImgInfo[size];
        }
    };
}
