/*
 * Holds a region as a nullable Long id and its name.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;

public class Region implements Serializable {

    public Long id;
    public String name;

}
