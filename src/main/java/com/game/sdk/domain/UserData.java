/*
 * Plain holder for one saved account record with four string fields, each with a getter and
 * setter. Nothing is validated, so any field may be null or empty.
 */
package com.game.sdk.domain;

/**
 * 本地保存的账号（upsdk.db）
 */
public class UserData {

    private String a;//用户名
    private String b;//密码
    private String c;//应用名称
    private String p;//手机号

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }
}
