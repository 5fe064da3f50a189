/*
 * Holds a message's type, name and id plus the id and type of the item it links to.
 */
package com.velmetra.velmetra.bean;

public class MyMessage {

    public String type;
    public String name;
    public int id;
    public int relinkId;
    public String relinkType;

}
