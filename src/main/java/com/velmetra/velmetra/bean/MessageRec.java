/*
 * Holds a received message's id, type, notification id and the integer id of its entity.
 */
package com.velmetra.velmetra.bean;

public class MessageRec {
    public String id;
    public String type;
    public String _ALIYUN_NOTIFICATION_ID_;
    public int entityId;
}
