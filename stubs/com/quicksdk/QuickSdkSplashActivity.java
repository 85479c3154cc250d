/*
 * 替身：QuickSDK 宿主框架（游戏里加载渠道适配器的那一方）。只有本渠道适配器实现或调用的成员。
 */
package com.quicksdk;

import android.app.Activity;

/** 宿主的闪屏页：渠道闪屏由它 startActivityForResult 打开 */
public class QuickSdkSplashActivity extends Activity {
}
