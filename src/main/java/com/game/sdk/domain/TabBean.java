/*
 * Pairs a login tab's name and tag with its label and underline views, so the selected tab can be
 * styled. tabName has no getter, and every field is fixed at construction.
 */
package com.game.sdk.domain;

import android.widget.TextView;

/**
 * 登录页标签
 */
public class TabBean {

    private String tabName;
    private String tag;
    private TextView tv;//标签文字
    private TextView lineTv;//选中下划线

    public TabBean(String tabName, String tag, TextView tv, TextView lineTv) {
        this.tabName = tabName;
        this.tag = tag;
        this.tv = tv;
        this.lineTv = lineTv;
    }

    public String getTag() {
        return tag;
    }

    public TextView getTv() {
        return tv;
    }

    public TextView getLineTv() {
        return lineTv;
    }
}
