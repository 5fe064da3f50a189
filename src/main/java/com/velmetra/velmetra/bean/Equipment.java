/*
 * Describes one piece of equipment: name, code, place, install and warranty dates, QR code string,
 * drawing and info pictures, responsible persons, and a linked model id and name; bimId and status
 * are boxed and can be null.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;
import java.util.List;

public class Equipment implements Serializable {
    public Long bimId;
    public List<PicBean> drawings;
    public int id;
    public List<PicBean> infos;
    public String installDate;
    public String name;
    public List<Project.ParticipantsBean> persons;
    public String place;
    public int projectId;
    public String qrcode;
    public String warrantyDate;
    public Boolean status;
    public String bimName;
    public String code;
    public String constructId;

}
