/*
 * Pairs a title with the list of BimModel entries under it.
 */
package com.velmetra.velmetra.bean.vo;

import com.velmetra.velmetra.bean.BimModel;

import java.io.Serializable;
import java.util.List;

public class BimGroup implements Serializable {
    public String title;
    public List<BimModel> bimModels;
}
