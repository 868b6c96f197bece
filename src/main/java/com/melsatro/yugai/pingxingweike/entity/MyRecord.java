/*
 * One row of wallet history as the server sends it; nothing here parses or formats the values.
 */
package com.melsatro.yugai.pingxingweike.entity;

import java.io.Serializable;

/**
 * One wallet record.
 * Gson bean: each JSON key is the field name.
 */
public class MyRecord implements Serializable {

    private String title;
    /**
     * Kept as a String, so the amount is shown as sent, with no rounding or number parsing in this
     * class.
     */
    private String afterTaxAmount;
    private String orderNo;
    private int isInvoiced;
    private long createTime;

    public String getTitle() {
        return title;
    }

    public String getAfterTaxAmount() {
        return afterTaxAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getIsInvoiced() {
        return isInvoiced;
    }

    public long getCreateTime() {
        return createTime;
    }
}
