package com.melsatro.yugai.pingxingweike.entity;

import java.io.Serializable;

/**
 * One bid on a task: the bidder, the offer and the bidder's total bid count.
 * Gson bean: each JSON key is the field name.
 */
public class BidPeople implements Serializable {

    private Integer userId;
    private String userName;
    private String userHeadImg;
    private String stateName;
    private String desc;
    private Double price;
    private int totalBidNumber;

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public String getStateName() {
        return stateName;
    }

    public String getDesc() {
        return desc;
    }

    public Double getPrice() {
        return price;
    }

    public int getTotalBidNumber() {
        return totalBidNumber;
    }
}
