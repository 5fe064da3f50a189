/*
 * Pairs a total duration with a list of typed entries, each carrying whole hours and a from-to
 * span. The duration is boxed, so it can be null.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;
import java.util.List;

public class WorkTimeDuration implements Serializable {
    public Double duration;
    public List<DataBean> data;


    public static class DataBean {

        public int id;
        public String type;
        public int hours;
        public String from;
        public String to;
    }
}
