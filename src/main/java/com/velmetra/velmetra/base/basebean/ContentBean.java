/*
 * Holds one page of results: the items in content, page and element counts, the current page
 * number and size, first and last flags, and the sort orders applied.
 */
package com.velmetra.velmetra.base.basebean;

import java.io.Serializable;
import java.util.List;

public class ContentBean<T> implements Serializable {
    public int totalPages;
    public int totalElements;
    public int number;
    public int numberOfElements;
    public int size;
    public boolean first;
    public boolean last;
    public List<T> content;
    public List<SortBean> sort;

    /**
     * One sort order: the property, its direction and flags for ascending order and case handling.
     */
    public static class SortBean {
        public String direction;
        public String property;
        public boolean ascending;
        public boolean ignoreCase;
        public String nullHandling;
    }
}
