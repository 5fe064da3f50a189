/*
 * Pairs a title with the list of ProjectDoc entries that belong to it.
 */
package com.velmetra.velmetra.bean.vo;

import com.velmetra.velmetra.bean.ProjectDoc;

import java.io.Serializable;
import java.util.List;

public class DocGroup implements Serializable {
    public String title;
    public List<ProjectDoc> mProjectDocs;
}
