/*
 * Parcelable carrier for a picked or captured photo's file path, so the path can travel between
 * components inside an Intent or Bundle.
 */
package com.caltevex.comehelpme.ui.imagepick;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选取/拍摄的图片
 */
public class ImageResultData implements Parcelable {
    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public ImageResultData() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. With only the path, a null path
     * round-trips as null.
     */
    protected ImageResultData(Parcel in) {
        photoPath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoPath);
    }

    /**
     * Android looks up CREATOR to rebuild instances from a Parcel, and newArray supplies typed
     * arrays.
     */
    public static final Creator<ImageResultData> CREATOR = new Creator<ImageResultData>() {
        @Override
        public ImageResultData createFromParcel(Parcel source) {
            return new ImageResultData(source);
        }

        @Override
        public ImageResultData[] newArray(int size) {
            return new ImageResultData[size];
        }
    };
}
