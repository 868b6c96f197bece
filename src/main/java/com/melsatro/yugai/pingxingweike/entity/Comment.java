package com.melsatro.yugai.pingxingweike.entity;

import java.io.Serializable;

/**
 * A reply under a main comment.
 * Gson bean: each JSON key is the field name.
 */
public class Comment implements Serializable {

    private int id;
    private Integer userId;
    private String userName;
    private String userHeadImg;
    private String content;
    private long createTime;

    public int getId() {
        return id;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
