package com.game.sdk.view;

/**
 * 列表是否已滑到头（可以继续下拉/上拉）
 */
public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
