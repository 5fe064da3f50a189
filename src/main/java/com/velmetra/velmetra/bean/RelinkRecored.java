package com.velmetra.velmetra.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A local record of a link made from a task (taskId) to an item of the given type.
 */
@Entity
public class RelinkRecored {

    /**
     * Null until inserted; the DAO then writes back the row id.
     */
    @Id(autoincrement = true)
    private Long id;
    private String type;
    private String taskId;

    /**
     * Used by the DAO to build records read from the database.
     */
    public RelinkRecored(Long id, String type, String taskId) {
        this.id = id;
        this.type = type;
        this.taskId = taskId;
    }

    public RelinkRecored() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
