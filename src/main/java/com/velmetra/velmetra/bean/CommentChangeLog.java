/*
 * Holds a change-log entry made of a type and content, with lists of names and of integer ids.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;
import java.util.List;

public class CommentChangeLog implements Serializable {
    public List<String> names;
    public List<Integer> ids;
    public String type;
    public String content;
}
