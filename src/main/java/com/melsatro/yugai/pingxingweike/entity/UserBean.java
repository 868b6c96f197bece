/*
 * Holds a user's profile fields, which Gson parses from the JSON keys named in @SerializedName; as
 * a Serializable it can be stored in a Bundle or Intent extra. Where a Java name differs from its
 * key (user_id to id, nickname to nckname, safeEmail to email), only the annotation links them.
 * Renaming a field therefore keeps parsing intact, but changing the key string breaks it.
 */
package com.melsatro.yugai.pingxingweike.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserBean implements Serializable {

    /**
     * id is read from user_id and stays 0 if that key is absent.
     */
    @SerializedName("user_id")
    private int id;
    @SerializedName("nickname")
    private String nckname;
    @SerializedName("sex")
    private int sex;
    @SerializedName("portrait_url")
    private String portrait_url;
    @SerializedName("authentication")
    private int authentication;
    @SerializedName("phone")
    private String phone;
    @SerializedName("safeEmail")
    private String email;

    /**
     * The blank line does not detach the annotation: money_PB still reads from the money_PB key,
     * as a double.
     */
    @SerializedName("money_PB")

    private double money_PB;
    /**
     * integral is a float, so large or finely fractional values lose precision compared with
     * money_PB's double.
     */
    @SerializedName("integral")
    private float integral;
    /**
     * With no annotation, safePhone is filled only from a JSON key spelt exactly safePhone.
     */
    private String safePhone; //安全电话
    /**
     * 1 while an enterprise (qyrz) or personal (grrz) verification is under review.
     */
    @SerializedName("qyrz")
    private int qyrz;
    @SerializedName("grrz")
    private int grrz;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNckname() {
        return nckname;
    }

    public void setNckname(String nckname) {
        this.nckname = nckname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }


    public String getPortrait_url() {
        return portrait_url;
    }

    public void setPortrait_url(String portrait_url) {
        this.portrait_url = portrait_url;
    }

    public int getAuthentication() {
        return authentication;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public double getMoney_PB() {
        return money_PB;
    }

    public void setMoney_PB(double money_PB) {
        this.money_PB = money_PB;
    }

    public float getIntegral() {
        return integral;
    }

    public void setIntegral(float integral) {
        this.integral = integral;
    }

    public String getSafePhone() {
        return safePhone;
    }

    public void setSafePhone(String safePhone) {
        this.safePhone = safePhone;
    }

    public int getQyrz() {
        return qyrz;
    }

    public void setQyrz(int qyrz) {
        this.qyrz = qyrz;
    }

    public int getGrrz() {
        return grrz;
    }

    public void setGrrz(int grrz) {
        this.grrz = grrz;
    }

    /**
     * The text lists ten fields and leaves out safePhone, qyrz and grrz; phone and email appear in
     * full.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "id=" + id +
                ", nckname='" + nckname + '\'' +
                ", sex=" + sex +
                ", portrait_url='" + portrait_url + '\'' +
                ", authentication=" + authentication +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", money_PB=" + money_PB +
                ", integral=" + integral +
                '}';
    }
}
