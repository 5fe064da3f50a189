/*
 * Holds one file's url, size as a string, original name and eTag.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;

public class MyFile implements Serializable {
    public String url;
    public String size;
    public String oriname;
    public String eTag;
}
