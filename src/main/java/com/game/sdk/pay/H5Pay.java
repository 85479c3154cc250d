/*
 * Runs one H5 cashier payment from the constructor. QrCodeUtil.initPayData places the order.
 * Unless ChargeActivity.paidAtOnce ends the flow, the order id is stored and the cashier page
 * opens in a dialog WebView. Dismissing that dialog, by any means, queries the order through
 * QrCodeUtil.getPayRestlu and reports paySuccess or payError to ChargeActivity. The order id is
 * the state shared between the order step and that query, so it must be set before the dialog is
 * shown.
 */
package com.game.sdk.pay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.domain.GamePayResult;
import com.game.sdk.ui.ChargeActivity;
import com.game.sdk.util.QrCodeUtil;
import com.game.sdk.util.Util;

/**
 * H5收银台支付：后台下单得到收银台地址，在弹窗网页里支付，关闭弹窗时查询订单是否已支付
 */
public class H5Pay {

    /**
     * Used both to build the dialog and to report results.
     */
    private Context mContext;
    private Bundle bundle;
    /**
     * Set in the order callback; getPayResult reads it when the dialog closes.
     */
    private String orderid;

    public H5Pay(Context context, Bundle bundle) {
        mContext = context;
        this.bundle = bundle;
        QrCodeUtil.initPayData(bundle, context, new QrCodeUtil.CallBack() {
            @Override
            public void success(GamePayResult result) {
                // When this returns true the order needs no cashier page, so no dialog opens and
                // no order query runs.
                if (ChargeActivity.paidAtOnce(mContext, bundle, result)) {
                    return;
                }
                // Stored before the dialog appears, so the dismiss query always has an id to send.
                orderid = result.getOrderid();
                showPayDialog(result.getData());
            }

            @Override
            public void onFaild(int code, String errorMsg) {
                // An order failure only shows a toast; no success or error is reported to
                // ChargeActivity, and + "" turns a null message into "null".
                Util.toastText(mContext, errorMsg + "");
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showPayDialog(String url) {
        // Style, layout and view id are all resolved by name at runtime; if a name is missing,
        // getIdentifier returns 0.
        Dialog dialog = new Dialog(mContext, mContext.getResources().getIdentifier("BzsdkCustomDialog",
                "style", mContext.getPackageName()));
        dialog.setContentView(mContext.getResources().getIdentifier("dialog_h5pay_layout", "layout", mContext.getPackageName()));
        WebView wv = (WebView) dialog.findViewById(mContext.getResources().getIdentifier("wv_h5pay_dialog",
                "id", mContext.getPackageName()));
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only non-http schemes, such as payment-app links, are handed to the system;
                // unlike the full web page activity, http links on any host stay in this WebView.
                if (!url.startsWith("http")) {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {}//没有安装支付宝、微信时不处理
                    // Returning true keeps the WebView from trying to load a scheme it cannot
                    // handle.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Goes through the overridable hook so a subclass can change how the cashier address is
        // loaded.
        loadUrl(wv, url);
        // The listener is set before show(), so every dismissal, whether by back or after paying,
        // triggers one order query.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                getPayResult();
            }
        });
        dialog.show();
    }

    /**
     * Default loads the address as given; subclasses may override it.
     */
    protected void loadUrl(WebView wv, String url) {
        wv.loadUrl(url);
    }

    /**
     * 收银台关闭后查询订单
     */
    private void getPayResult() {
        QrCodeUtil.getPayRestlu(orderid, mContext, new QrCodeUtil.CallBack() {
            @Override
            public void success(GamePayResult result) {
                // Only state "1" counts as paid; any other state, including a closed but unpaid
                // cashier, is reported as code 1.
                if ("1".equals(result.getState())) {
                    ChargeActivity.paySuccess(mContext, bundle);
                } else {
                    ChargeActivity.payError(mContext, bundle, 1, "订单未支付");
                }
            }

            @Override
            public void onFaild(int code, String errorMsg) {
                // A failed query is also reported as code 1, passing the message from QrCodeUtil
                // unchanged.
                ChargeActivity.payError(mContext, bundle, 1, errorMsg);
            }
        });
    }
}
