/*
 * Maps one page of backup folders through PageListBean. Each folder carries its id, name, type,
 * system flag, cover image and file count. It also implements IPickerViewData, so a picker can
 * list folders by name.
 */
package com.sollatia.archives.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * GET /api/userFolder/folderList: the backup folders. Its ListBean is also the element of
 * GET /api/userFolder/UserfolderList.
 */
public class DirListBean extends BaseBean<DirListBean.DataBean> {

    public static class DataBean extends PageListBean<DataBean.ListBean> {

        /**
         * folder_type: 1 private, 2 normal, 3 sorted by time, 4 sorted by place; status 1 is a system folder.
         */
        public static class ListBean implements IPickerViewData {
            private int id;
            private String folder_name;
            private int folder_type;
            /**
             * status 1 marks a system folder whatever its folder_type.
             */
            private int status;
            private String img;
            /**
             * A count as sent in the answer, not computed from any file list.
             */
            private int file_count;

            public int getId() {
                return id;
            }

            public String getFolder_name() {
                return folder_name;
            }

            public int getFolder_type() {
                return folder_type;
            }

            public int getStatus() {
                return status;
            }

            public String getImg() {
                return img;
            }

            public int getFile_count() {
                return file_count;
            }

            @Override
            public String getPickerViewText() {
                // Picker rows show the folder name.
                return folder_name;
            }
        }
    }
}
