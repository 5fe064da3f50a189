/*
 * Pairs a title with the list of users grouped under it.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;
import java.util.List;

public class UserGroup implements Serializable {
    public String title;
    public List<UserInfo> mUserInfos;
}
