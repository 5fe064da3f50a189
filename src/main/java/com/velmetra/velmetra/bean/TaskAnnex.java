/*
 * Holds one entry as an integer type code, an integer id and a name.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;

public class TaskAnnex implements Serializable {
    public int type;
    public int id;
    public String name;

}
