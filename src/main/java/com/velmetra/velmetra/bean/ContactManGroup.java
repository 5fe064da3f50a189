/*
 * Pairs a title string with a list of ContactMan entries.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;
import java.util.List;

public class ContactManGroup implements Serializable {
    public String title;
    public List<ContactMan> mContactManList;

}
