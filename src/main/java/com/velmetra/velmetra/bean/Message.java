package com.velmetra.velmetra.bean;

import java.io.Serializable;

/**
 * A notice for the user; type names what entityId points at, and time is "yyyy-MM-dd HH:mm:ss".
 */
public class Message implements Serializable {

    public int id;
    /**
     * What entityId refers to depends on type.
     */
    public int entityId;
    public String type;
    public String content;
    public String operatorPic;
    public String picType;
    public boolean read;
    public String time;

}
