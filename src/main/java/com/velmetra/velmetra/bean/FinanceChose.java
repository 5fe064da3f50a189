/*
 * Holds one selectable option: id, name, code, description, group, sort sequence and parent;
 * Object-typed fields take whatever JSON value arrives.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;

public class FinanceChose implements Serializable {

    public Integer id;
    public String name;
    public String code;
    public String desc;
    public Object parentId;
    public String parentName;
    public int sequence;
    public Object disabled;
    public Object level;
    public Object deleted;
    public String groupName;

}
