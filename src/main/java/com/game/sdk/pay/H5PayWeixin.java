/*
 * Overrides H5Pay's page load so the payment URL opens in the WebView with a Referer header added
 * to the request, built by joining Constants.H5_PROTOCOL and Constants.H5_DOMAIN with no
 * separator.
 */
package com.game.sdk.pay;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.game.sdk.util.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信H5支付：打开后台给的 mweb 地址，微信要求带上商户H5域名的 Referer
 */
public class H5PayWeixin extends H5Pay {

    public H5PayWeixin(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected void loadUrl(WebView wv, String url) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", Constants.H5_PROTOCOL + Constants.H5_DOMAIN);
        wv.loadUrl(url, headers);
    }
}
