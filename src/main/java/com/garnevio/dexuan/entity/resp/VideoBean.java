/*
 * Holds the settings for playing one video (a url, a thumbnail, a title, three on/off flags and an
 * int progress) and can be passed through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order.
 */
package com.garnevio.dexuan.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What PlayActivity plays; progress is a percentage of the duration.
 */
public class VideoBean implements Parcelable {

    private String url;
    private String thumb;
    private String title;
    private boolean cache;
    private boolean fullScreen;
    private boolean quicklyExit;
    private int progress;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isQuicklyExit() {
        return quicklyExit;
    }

    public void setQuicklyExit(boolean quicklyExit) {
        this.quicklyExit = quicklyExit;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes url, thumb, title, the three flags, then progress. The Parcel constructor reads
        // in exactly this order, so adding or moving a field means changing both; otherwise values
        // land in the wrong fields.
        dest.writeString(this.url);
        dest.writeString(this.thumb);
        dest.writeString(this.title);
        // Each flag goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.cache ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fullScreen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.quicklyExit ? (byte) 1 : (byte) 0);
        dest.writeInt(this.progress);
    }

    /**
     * Leaves the strings null, the flags false and progress 0.
     */
    public VideoBean() {
    }

    protected VideoBean(Parcel in) {
        this.url = in.readString();
        this.thumb = in.readString();
        this.title = in.readString();
        // Any nonzero byte reads back as true, so a 1 written above returns true and a 0 returns
        // false.
        this.cache = in.readByte() != 0;
        this.fullScreen = in.readByte() != 0;
        this.quicklyExit = in.readByte() != 0;
        this.progress = in.readInt();
    }

    /**
     * Android rebuilds instances through this static CREATOR when reading a Parcel; newArray
     * returns a typed array of the requested size whose slots are null.
     */
    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel source) {
            return new VideoBean(source);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };
}
