/*
 * Holds a category with its id, name and list of SubClassify children, and implements Parcelable
 * so the whole tree can travel between Android components. writeToParcel writes the id, the name
 * and the typed list, and the protected constructor reads them back in that order, rebuilding each
 * child through SubClassify.CREATOR.
 */
package com.caltevex.comehelpme.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 附近商家分类
 */
public class GetNearShopClassify implements Parcelable {
    private int id;
    private String name;
    private List<SubClassify> subClassify;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SubClassify> getSubClassify() {
        return subClassify;
    }

    public void setSubClassify(List<SubClassify> subClassify) {
        this.subClassify = subClassify;
    }

    public GetNearShopClassify() {
    }

    protected GetNearShopClassify(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // createTypedArrayList returns null when a null list was written, so subClassify can come
        // back null as well as empty.
        subClassify = in.createTypedArrayList(SubClassify.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor: id, then name, then the typed list.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeTypedList(subClassify);
    }

    public static final Creator<GetNearShopClassify> CREATOR = new Creator<GetNearShopClassify>() {
        @Override
        public GetNearShopClassify createFromParcel(Parcel source) {
            return new GetNearShopClassify(source);
        }

        @Override
        public GetNearShopClassify[] newArray(int size) {
            return new GetNearShopClassify[size];
        }
    };
}
