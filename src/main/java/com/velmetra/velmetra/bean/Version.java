/*
 * Describes one release record: its numeric code and name, download url with its file name, type
 * and creation time.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;

public class Version implements Serializable {
    public int id;
    public String url;
    public String urlName;
    public String type;
    public int versioncode;
    public String versionname;
    public String createTime;
}
