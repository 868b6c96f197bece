/*
 * Read-only model of one task with only getters; instances are built from JSON and, being
 * Serializable, can be passed between screens as an Intent extra. It carries both sides of the
 * deal, the employer and the facilitator, each with uid, name and head image, next to prices,
 * state codes and times.
 */
package com.melsatro.yugai.pingxingweike.entity;

import java.io.Serializable;

/**
 * A task (demand) as the server sends it in lists and details.
 * Gson bean: each JSON key is the field name.
 */
public class Task implements Serializable {

    private int demandId;
    private String title;
    private String orderNo;
    /**
     * The boxed Integer ids stay null when the key is missing, unlike the int fields, which fall
     * back to 0; compare them with equals, not ==.
     */
    private Integer employerUid;
    private String employerName;
    private String employerHeadImg;
    private Integer facilitatorUid;
    private String facilitatorName;
    private String facilitatorHeadImg;
    private String parentTypeName;
    private String typeName;
    private String stateName;
    private String desc;
    /**
     * desc and descNew, like the publishFileSrc pair, are separate keys; this class neither merges
     * them nor chooses between them.
     */
    private String descNew;
    private String publishFileSrc;
    private String publishFileSrcNew;
    /**
     * The four Double amounts are boxed too, so each may be null and must be checked before any
     * arithmetic.
     */
    private Double budget;
    private Double bidPrice;
    private Double price;
    private Double changedPrice;
    /**
     * These int flags and codes are plain numbers from the server; nothing in this class maps them
     * to meanings or to stateName.
     */
    private int isBid;
    private int inteval;
    private int isInvoice;
    private int isCollected;
    private int state;
    private int ckState;
    /**
     * Times are kept as long values exactly as sent, and this class applies no unit or time zone.
     */
    private long createTime;
    private long applyCloseTime;
    private long applyChangeTime;
    private int bidNumber;

    public int getDemandId() {
        return demandId;
    }

    public String getTitle() {
        return title;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public Integer getEmployerUid() {
        return employerUid;
    }

    public String getEmployerName() {
        return employerName;
    }

    public String getEmployerHeadImg() {
        return employerHeadImg;
    }

    public Integer getFacilitatorUid() {
        return facilitatorUid;
    }

    public String getFacilitatorName() {
        return facilitatorName;
    }

    public String getFacilitatorHeadImg() {
        return facilitatorHeadImg;
    }

    public String getParentTypeName() {
        return parentTypeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescNew() {
        return descNew;
    }

    public String getPublishFileSrc() {
        return publishFileSrc;
    }

    public String getPublishFileSrcNew() {
        return publishFileSrcNew;
    }

    public Double getBudget() {
        return budget;
    }

    public Double getBidPrice() {
        return bidPrice;
    }

    public Double getPrice() {
        return price;
    }

    public Double getChangedPrice() {
        return changedPrice;
    }

    public int getIsBid() {
        return isBid;
    }

    public int getInteval() {
        return inteval;
    }

    public int getIsInvoice() {
        return isInvoice;
    }

    public int getIsCollected() {
        return isCollected;
    }

    public int getState() {
        return state;
    }

    public int getCkState() {
        return ckState;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getApplyCloseTime() {
        return applyCloseTime;
    }

    public long getApplyChangeTime() {
        return applyChangeTime;
    }

    public int getBidNumber() {
        return bidNumber;
    }
}
