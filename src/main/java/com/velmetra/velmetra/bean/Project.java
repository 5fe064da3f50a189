/*
 * Holds one project with its address, dates, budget, stage, region, builder and master, plus lists
 * of categories, pictures, contacts and participants, and flags such as favorite, archived and
 * locked. Projects and their participants compare by integer id alone, so a list or set holding
 * several copies of the same project or person treats them as one for contains, remove and
 * duplicate checks.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class Project implements Serializable {
    public String address;
    public String area;
    public String builder;
    public int builderId;
    public String builderName;
    public String buildTime;
    public String builderPic;
    public String code;
    public int masterId;
    public String masterName;
    public String memo;
    public String name;
    public Long regionId;
    public String regionName;
    public String stage;
    public String startDate;
    public int id;
    public boolean collect;
    public List<Category> categories;
    public List<PicBean> pics;
    public List<ContactsBean> contacts;
    public List<ParticipantsBean> participants;
    public List<ParticipantsBean> statistics;
    public String budget;
    public String estimatedEndDate;
    public String scale;
    public boolean favorite;
    public Long favoriteId;
    public boolean financier;
    public boolean archived;
    public boolean locked;

    public Project() {
    }

    public Project(int id) {
        this.id = id;
    }

    /**
     * Uses instanceof rather than getClass, so a subclass instance with the same id also counts as
     * equal; only id is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Project)) return false;
        Project project = (Project) o;
        return id == project.id;
    }

    /**
     * Objects.hash(id) yields 31 + id, so id 5 hashes to 36, matching equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }


    /**
     * Contact entry with no equals of its own, so two contacts compare by identity.
     */
    public static class ContactsBean implements Serializable {
        public String email;
        public String mobile;
        public String name;
        public String pic;
        public String pwd;
        public String role;

    }

    public static class ParticipantsBean implements Serializable {
        public String email;
        public int id;
        public String mobile;
        public String name;
        public String pic;
        public String pwd;
        public int roleId;
        public String roleName;
        public boolean isTop;
        public boolean isChose;
        public List<String> purviews;
        public String phone;

        /**
         * Matches participants by id only; isChose and isTop leave equality unchanged, so a
         * selected copy still matches its unselected original.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ParticipantsBean)) return false;
            ParticipantsBean that = (ParticipantsBean) o;
            return id == that.id;
        }

        @Override
        public int hashCode() {
            return Objects.hash(id);
        }

        /**
         * Leaves out isTop and phone.
         */
        @Override
        public String toString() {
            return "ParticipantsBean{" +
                    "email='" + email + '\'' +
                    ", id=" + id +
                    ", mobile='" + mobile + '\'' +
                    ", name='" + name + '\'' +
                    ", pic='" + pic + '\'' +
                    ", pwd='" + pwd + '\'' +
                    ", roleId=" + roleId +
                    ", roleName='" + roleName + '\'' +
                    ", isChose=" + isChose +
                    ", purviews=" + purviews +
                    '}';
        }
    }
}
