/*
 * Reports each scroll change of this WebView to a listener as reaching the bottom, the top, or a
 * scroll somewhere in between.
 */
package com.game.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Describe 该项目用到的 webview  重写  得到滚动距离 判断什么时候滚到底部
 */
public class NewWebView extends WebView {
    public NewWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scaled content height is compared with the visible height plus the scroll offset within
        // one pixel. For example, content 1000 × scale 2 = 2000, height 800 and scrollY 1200 give
        // 0, so onPageEnd fires. The bottom is tested before the top.
        if (Math.abs((getContentHeight() * getScale()) - (getHeight() + getScrollY())) < 1) {//mWebView.getScale()是支持网页缩放
            //处于底端
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            //处于顶端
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else {
            //在中间
            mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
    
    /**
     * Must be set before the first scroll, since onScrollChanged calls the listener with no null
     * check.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.mOnScrollChangeListener = onScrollChangeListener;
    }
    
    private NewWebView.OnScrollChangeListener mOnScrollChangeListener;
    
    //定义接口
    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);
        
        void onPageTop(int l, int t, int oldl, int oldt);
        
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
    
}
