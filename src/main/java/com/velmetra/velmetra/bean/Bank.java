/*
 * Holds a bank as a numeric id paired with its name.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;

public class Bank implements Serializable {
    public int id;
    public String name;

}
