/*
 * Gift entry whose name and code are read-only; only the copied flag changes, through setCopy, so
 * a list can mark codes already copied.
 */
package com.game.sdk.domain;

/**
 * 礼包实体类
 */
public class GameGiftBean {

    private String name;//礼包名称
    private String sequence;//礼包码
    private boolean isCopy;//是否已复制

    public String getName() {
        return name;
    }

    public String getSequence() {
        return sequence;
    }

    public boolean isCopy() {
        return isCopy;
    }

    public void setCopy(boolean copy) {
        isCopy = copy;
    }
}
