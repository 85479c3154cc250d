/*
 * A ClickableSpan that draws its text in a fixed color, with or without an underline. When tapped
 * it passes its mark string to a ClickedCallback, so one handler can tell several spans apart.
 */
package com.game.sdk.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 协议文字的点击区域
 */
public class PrivacySpan extends ClickableSpan {

    private String mark;
    private int color;
    private boolean underline;
    private ClickedCallback callback;

    public PrivacySpan(String mark, int color, boolean underline, ClickedCallback callback) {
        this.mark = mark;
        this.color = color;
        this.underline = underline;
        this.callback = callback;
    }

    @Override
    public void onClick(View widget) {
        callback.handler(mark);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // This replaces the default link color and underline that ClickableSpan would otherwise
        // apply.
        ds.setColor(color);
        ds.setUnderlineText(underline);
    }

    public interface ClickedCallback {
        void handler(String mark);
    }
}
