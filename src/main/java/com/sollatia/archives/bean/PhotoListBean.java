/*
 * Maps one page of a backup folder's files through PageListBean. Each file is Parcelable, so rows
 * can travel between screens in an Intent or Bundle. A row carries its id, name, path, size both
 * as text and in kilobytes, its image time, and the address-and-time key.
 */
package com.sollatia.archives.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * GET /api/userFolder/fileList: the files of a backup folder, or a search over them.
 */
public class PhotoListBean extends BaseBean<PhotoListBean.DataBean> {

    public static class DataBean extends PageListBean<DataBean.ListBean> {

        /**
         * addressTime is "address|time", the section key of folders sorted by place.
         */
        public static class ListBean implements Parcelable {
            private int id;
            private String file_name;
            private String path;
            private String file_size;
            /**
             * Numeric size in kilobytes, beside the text form in file_size.
             */
            private double file_size_kb;
            private String img_time;
            private String addressTime;

            /**
             * Leaves every field at its default: 0, 0.0 or null.
             */
            public ListBean() {
            }

            /**
             * Reads fields in the order writeToParcel writes them, with the double between
             * file_size and img_time. A new field must go in at the same place in both methods.
             */
            protected ListBean(Parcel in) {
                id = in.readInt();
                file_name = in.readString();
                path = in.readString();
                file_size = in.readString();
                file_size_kb = in.readDouble();
                img_time = in.readString();
                addressTime = in.readString();
            }

            /**
             * Android looks up this CREATOR field to rebuild rows from a Parcel; newArray makes
             * typed arrays of a given size.
             */
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel in) {
                    return new ListBean(in);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };

            @Override
            public int describeContents() {
                // 0 means no file descriptors are written into the parcel.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(file_name);
                dest.writeString(path);
                dest.writeString(file_size);
                // writeDouble keeps the full value, and a missing size field reads as 0.0.
                dest.writeDouble(file_size_kb);
                dest.writeString(img_time);
                dest.writeString(addressTime);
            }

            public int getId() {
                return id;
            }

            public String getFile_name() {
                return file_name;
            }

            public String getPath() {
                return path;
            }

            public String getFile_size() {
                return file_size;
            }

            public double getFile_size_kb() {
                return file_size_kb;
            }

            public String getImg_time() {
                return img_time;
            }

            public String getAddressTime() {
                return addressTime;
            }
        }
    }
}
