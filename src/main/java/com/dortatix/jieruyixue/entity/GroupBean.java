/*
 * Two serializable holders with public fields and no accessors, so callers read and write them
 * directly. A GroupBean carries display values plus a list of GroupInfoBean entries, and each
 * entry describes one group record.
 */
package com.dortatix.jieruyixue.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupBean implements Serializable {
    public String id;
    /**
     * groupID is an int here but a String on GroupInfoBean, so comparing the two values needs a
     * conversion.
     */
    public int groupID;
    public int type;
    public String groupCode;
    public String groupName;
    public String value;
    public String checkedImage;
    public String imageUri;
    /**
     * Starts as an empty ArrayList, so a fresh bean can be iterated without a null check unless a
     * caller assigns null.
     */
    public List<GroupInfoBean> groupInfoBeanList = new ArrayList<>();

    public static class GroupInfoBean implements Serializable {
        public String customerID;
        public String customerName;
        public String groupID;
        public String groupType;
        public String groupTypeName;
        public String maxusers;
        public String iconUrl;
        public int groupCategory;
        public String groupInfoName;
        public String groupDesc;
        public int groupCount;

        /**
         * Prints every String field in quotes but leaves out groupCategory and groupCount.
         */
        @Override
        public String toString() {
            return "GroupInfoBean{" +
                    "customerID='" + customerID + '\'' +
                    ", customerName='" + customerName + '\'' +
                    ", groupID='" + groupID + '\'' +
                    ", groupType='" + groupType + '\'' +
                    ", groupTypeName='" + groupTypeName + '\'' +
                    ", maxusers='" + maxusers + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", groupInfoName='" + groupInfoName + '\'' +
                    ", groupDesc='" + groupDesc + '\'' +
                    '}';
        }
    }
}
