/*
 * Holds one order or task record parsed from JSON with Gson, and as a Serializable it can be
 * passed in an Intent or Bundle extra. Fields marked @SerializedName are read from the capitalised
 * JSON keys given there; the rest use their own field names as keys under Gson's default naming.
 * Any key missing from the JSON leaves its field at the Java default, which is 0 for int and null
 * for String. Every field has a plain getter and setter with no checks.
 */
package com.melsatro.yugai.pingxingweike.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderInfo implements Serializable{

        /**
         * Unannotated fields such as this one are filled only when the JSON key matches the field
         * name exactly, case included.
         */
        private String employerId;
    /**
     * The task's category id.
     */
    @SerializedName("ParentId")
    private int parentid;
        private String title;
    /**
     * OrderNo in the JSON maps to orderno here; the getter and setter keep the lower-case
     * spelling.
     */
    @SerializedName("OrderNo")
    private String orderno;
        private int demandtype;
        private String demandno;
    @SerializedName("Status")
    private int status;
        private String statusname;
        /**
         * Price is an int, so Gson rejects a JSON value with a fractional part instead of rounding
         * it.
         */
        private int price;
        /**
         * demandDetail and descript are separate text fields read from different keys.
         */
        private String demandDetail;
        private int invoice;
        private int userid;
    @SerializedName("TypeName")
    private String typename;
    @SerializedName("DemandId")
    private int demandid;
    @SerializedName("ParentTypeName")
    private String parenttypename;
    @SerializedName("Phone")
    private String phone;
    private String descript;
    /**
     * This is kept as an int rather than a boolean, so the JSON must carry a number here and
     * callers compare against numeric values.
     */
    private int is_collected;


    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public int getParentid() {
        return parentid;
    }


    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public String getStatusname() {
        return statusname;
    }

    public void setInvoice(int invoice) {
        this.invoice = invoice;
    }

    public int getInvoice() {
        return invoice;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getUserid() {
        return userid;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getTypename() {
        return typename;
    }

    public void setDemandid(int demandid) {
        this.demandid = demandid;
    }

    public int getDemandid() {
        return demandid;
    }

    public void setParenttypename(String parenttypename) {
        this.parenttypename = parenttypename;
    }

    public String getParenttypename() {
        return parenttypename;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setDemandtype(int demandtype) {
        this.demandtype = demandtype;
    }

    public int getDemandtype() {
        return demandtype;
    }

    public void setDemandno(String demandno) {
        this.demandno = demandno;
    }

    public String getDemandno() {
        return demandno;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public String getDemandDetail() {
        return demandDetail;
    }

    public void setDemandDetail(String demandDetail) {
        this.demandDetail = demandDetail;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getEmployerId() {
        return employerId;
    }

    public void setEmployerId(String employerId) {
        this.employerId = employerId;
    }

    public int getIs_collected() {
        return is_collected;
    }

    public void setIs_collected(int is_collected) {
        this.is_collected = is_collected;
    }
}
