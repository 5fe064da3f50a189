package com.velmetra.velmetra.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Titled group of project participants for a sectioned list.
 */
public class ParticipantGroup implements Serializable {
    public String title;
    /**
     * Participants shown under title.
     */
    public List<Project.ParticipantsBean> mUserInfos;
}
