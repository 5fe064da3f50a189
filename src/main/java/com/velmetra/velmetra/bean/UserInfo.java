/*
 * Holds a user's profile, contact, device and role data as public fields set directly, with a
 * nested RoleBean for each entry of roles.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {
    public String agent;
    public String email;
    public int id;
    public String mobile;
    public String pwd;
    public String tel;
    public String deviceToken;
    public String brand;
    public String job;
    public String name;
    public String test;
    public String pic;
    public String deviceid;
    /**
     * isChose is a plain flag with no logic here and starts as false.
     */
    public boolean isChose;
    public List<String> purviews;
    public int roleId;
    public String roleName;
    public boolean hideTrends;
    public List<RoleBean> roles;

    /**
     * One entry of the roles list: a numeric id, a code and a name.
     */
    public static class RoleBean implements Serializable {
        public int id;
        public String code;
        public String name;
    }
}
