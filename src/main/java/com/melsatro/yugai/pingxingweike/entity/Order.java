/*
 * A read-only list row for one task with only getters, so instances come from JSON and are never
 * changed here.
 */
package com.melsatro.yugai.pingxingweike.entity;

import java.io.Serializable;

/**
 * A task in the user's orders or collection list.
 * Gson bean: each JSON key is the field name.
 */
public class Order implements Serializable {

    private int demandId;
    private String title;
    private String parentTypeName;
    private String typeName;
    private String stateName;
    /**
     * A String, unlike the int demandId, so a missing key leaves it null rather than 0.
     */
    private String collectionId;
    /**
     * A boxed Double that is null when the JSON has no budget, so callers must check it before
     * unboxing.
     */
    private Double budget;
    private int state;
    private int bidNumber;

    public int getDemandId() {
        return demandId;
    }

    public String getTitle() {
        return title;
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

    public String getCollectionId() {
        return collectionId;
    }

    public Double getBudget() {
        return budget;
    }

    public int getState() {
        return state;
    }

    public int getBidNumber() {
        return bidNumber;
    }
}
