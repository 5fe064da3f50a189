/*
 * Holds one picture as its url and original file name.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;

public class PicBean implements Serializable {
    public String url;
    public String oriname;


}
