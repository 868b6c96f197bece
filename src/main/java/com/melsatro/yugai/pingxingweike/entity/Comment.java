package com.melsatro.yugai.pingxingweike.entity;

import java.io.Serializable;

/**
 * A reply under a main comment.
 * Gson bean: each JSON key is the field name.
 */
public class Comment implements Serializable {

    private Integer userId;
    private String content;

    public Integer getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }
}
