package com.melsatro.yugai.pingxingweike.entity;

import java.io.Serializable;

/**
 * A system message of the user.
 * Gson bean: each JSON key is the field name.
 */
public class Message implements Serializable {

    private int id;
    private String title;
    private long createTime;
    private boolean read;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isRead() {
        return read;
    }
}
