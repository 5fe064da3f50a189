/*
 * Pairs a title string with a list of Category entries.
 */
package com.velmetra.velmetra.bean;

import java.io.Serializable;
import java.util.List;

public class LabelGroup implements Serializable {
    public String title;
    public List<Category> mCategoryList;

}
