/*
 * Fixed catalogue of text categories, each a display title paired with a relative path.
 * getCopywritersModes builds the list, and the Parcelable methods let entries be passed between
 * components.
 */
package com.prisanex.theme.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MwModel implements Parcelable {
    private final String title;
    private final String path;

    /**
     * Private, so instances come only from getCopywritersModes or from unparcelling.
     */
    private MwModel(String title, String path) {
        this.title = title;
        this.path = path;
    }

    /**
     * Reads title then path, the same order writeToParcel writes them. Both fields are final, so
     * this is their only assignment on this path.
     */
    protected MwModel(Parcel in) {
        title = in.readString();
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MwModel> CREATOR = new Creator<MwModel>() {
        @Override
        public MwModel createFromParcel(Parcel in) {
            return new MwModel(in);
        }

        @Override
        public MwModel[] newArray(int size) {
            return new MwModel[size];
        }
    };


    /**
     * Builds a new list of ten entries on each call, in display order, so a caller may reorder or
     * trim it without affecting other callers. Each path has the form meiwen/<category>.
     */
    public static ArrayList<MwModel> getCopywritersModes() {
        ArrayList<MwModel> list = new ArrayList<>();
        list.add(new MwModel("经典", "meiwen/jingdian"));
        list.add(new MwModel("情感", "meiwen/qinggan"));
        list.add(new MwModel("伤感", "meiwen/shanggan"));
        list.add(new MwModel("爱情", "meiwen/aiqing"));
        list.add(new MwModel("幸福", "meiwen/xingfu"));
        list.add(new MwModel("快乐", "meiwen/kuaile"));
        list.add(new MwModel("感悟生活", "meiwen/ganwushenghuo"));
        list.add(new MwModel("优美散文", "meiwen/youmeisanwen"));
        list.add(new MwModel("抒情散文", "meiwen/shuqingsanwen"));
        list.add(new MwModel("小学作文", "meiwen/xiaoxuezuowen"));
        return list;
    }
}
