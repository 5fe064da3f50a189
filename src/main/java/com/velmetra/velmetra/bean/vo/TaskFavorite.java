/*
 * Links a user to a task by id and name, with operator and archive time, and embeds the full Task
 * object as taskVo. The id is boxed and may be null.
 */
package com.velmetra.velmetra.bean.vo;

import com.velmetra.velmetra.bean.Task;

import java.io.Serializable;

public class TaskFavorite implements Serializable {
    public Integer id;
    public String taskId;
    public String taskName;
    public int userId;
    public int operatorId;
    public String operatorName;
    public String archiveTime;
    public Task taskVo;
}
