/*
 * 替身：QuickSDK 宿主框架（游戏里加载渠道适配器的那一方）。只有本渠道适配器实现或调用的成员。
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {
    void charge(Activity activity, OrderInfo info, GameRoleInfo role);

    String getPayParams();

    void pay(Activity activity, String quicksdkOrderID, String payParams, OrderInfo orderInfo, GameRoleInfo role);
}
