/*
 * Serializable holder that pairs an organizing type id and name with a list of PhotoBean entries,
 * each naming a customer, a group and a pic value. Fields are public and are set directly.
 */
package com.dortatix.jieruyixue.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupPhotoBean implements Serializable {
    public int organizingTypeID;
    public String organizingTypeName;
    /**
     * Initialized empty, so the toString below prints [] rather than null for a fresh bean.
     */
    public List<PhotoBean> infoList = new ArrayList<>();

    @Override
    public String toString() {
        // The infoList part goes through ArrayList.toString, which calls PhotoBean.toString for
        // each entry, e.g. infoList=[PhotoBean{customerID='7', ...}].
        return "GroupPhotoBean{" +
                "organizingTypeID=" + organizingTypeID +
                ", organizingTypeName='" + organizingTypeName + '\'' +
                ", infoList=" + infoList +
                '}';
    }

    public static class PhotoBean implements Serializable {
        public String customerID;
        public String customerName;
        public String groupID;
        public String groupName;
        public String pic;

        @Override
        public String toString() {
            return "PhotoBean{" +
                    "customerID='" + customerID + '\'' +
                    ", customerName='" + customerName + '\'' +
                    ", groupID='" + groupID + '\'' +
                    ", groupName='" + groupName + '\'' +
                    ", pic='" + pic + '\'' +
                    '}';
        }
    }
}
