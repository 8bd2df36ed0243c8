/*
 * Maps one page of the health archive tree: the rows and paging from PageListBean, plus the
 * level's hierarchy value. Each row is Parcelable, so it can be passed between screens in an
 * Intent or Bundle.
 */
package com.sollatia.archives.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * GET /api/archives/folderList: one level of the health archive tree, or a search over it.
 */
public class ArchivesListBean extends BaseBean<ArchivesListBean.DataBean> {

    public static class DataBean extends PageListBean<DataBean.ListBean> {
        private int hierarchy;

        public int getHierarchy() {
            return hierarchy;
        }

        /**
         * file_type: 1 folder, 2 image, 3 html page.
         */
        public static class ListBean implements Parcelable {
            private int id;
            private String name;
            private String time;
            private int file_type;
            private String file_size;
            private String url;

            public ListBean() {
            }

            /**
             * Reads in exactly the order writeToParcel writes: id, name, time, file_type,
             * file_size, url. A change must be made in both places, or the fields shift.
             */
            protected ListBean(Parcel in) {
                id = in.readInt();
                name = in.readString();
                time = in.readString();
                file_type = in.readInt();
                file_size = in.readString();
                url = in.readString();
            }

            /**
             * Parcelable requires this field; Android finds it by the CREATOR name to rebuild rows
             * from a Parcel.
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
                // 0 means the parcel holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeString accepts null, so rows with missing text fields still parcel.
                dest.writeInt(id);
                dest.writeString(name);
                dest.writeString(time);
                dest.writeInt(file_type);
                dest.writeString(file_size);
                dest.writeString(url);
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /**
             * The only setter, so name is the one field that can change after parsing.
             */
            public void setName(String name) {
                this.name = name;
            }

            public String getTime() {
                return time;
            }

            public int getFile_type() {
                return file_type;
            }

            public String getFile_size() {
                return file_size;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
