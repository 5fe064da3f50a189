package com.velmetra.velmetra.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A project marked as favourite by a user.
 */
public class Favorite implements Serializable {

    /**
     * Favourite record id, distinct from projectId.
     */
    public long id;
    public int projectId;
    public String projectName;
    public List<PicBean> pics;
    public int userId;

}
