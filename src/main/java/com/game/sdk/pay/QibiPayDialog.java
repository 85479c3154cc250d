/*
 * Shows a modal payment dialog that displays the amount due, collects a six-digit payment password
 * and checks it with the server before starting the payment. The constructor reads the Bundle in
 * initData and then builds the views in init. init reads the fields that initData sets, so the two
 * must run in that order. A password reaches toQibiPay in one of two ways: it is submitted
 * automatically once six characters are typed, or the pay button is pressed. toQibiPay posts the
 * password and, if the server accepts it, creates a QibiPay with the same Bundle this dialog
 * received.
 */
package com.game.sdk.pay;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.domain.GamePayResult;
import com.game.sdk.util.Constants;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.game.sdk.util.okhttputils.TCallback;
import com.game.sdk.view.PayPsdInputView;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付对话框
 */
public class QibiPayDialog extends Dialog {
    private Context mContext;
    private float money;
    private float discountAmount;
    private ImageView ivClose;
    private TextView tvQibiNum;
    private TextView tvQibiText;
    private float discountAmountTtb;
    private Button btnPay;
    private TextView tvToQibiPay;
    private PayPsdInputView psdInputView;
    private ProgressDialog progressDialog;
    private Bundle bundle;
    /**
     * Decides which Bundle fields initData reads and which amount init shows: the discounted
     * amount when true, or the plain money after the voucher is deducted when false.
     */
    private boolean isOpenDiscount = false;


    public QibiPayDialog(Context context, int theme, Bundle bundle) {
        super(context, theme);
        mContext = context;
        // The Bundle is kept so that toQibiPay can pass it unchanged to QibiPay once the password
        // is accepted.
        this.bundle = bundle;
        initData(bundle);
        init(context);

    }

    /**
     * When the discount is off, TTWAppService.voucherMoney is subtracted and the result is clamped
     * at zero. For example, money 30 with voucher 10 gives 20, and money 30 with voucher 50 gives
     * 0. When the discount is on, money keeps its default of 0.
     */
    private void initData(Bundle bundle) {
        isOpenDiscount = bundle.getBoolean(Constants.IS_OPEN_DISCOUNT);
        if (isOpenDiscount) {
            discountAmount = bundle.getFloat(Constants.DISCOUNT_AMOUT);
            discountAmountTtb = bundle.getFloat(Constants.DISCOUNT_AMOUT_TTB);
        } else {
            // The amount is read as an int, defaulting to 0 when the key is absent, and widened to
            // float.
            money = bundle.getInt("money", 0);
            if (TTWAppService.voucherMoney != 0) {
                if (money >= TTWAppService.voucherMoney) {
                    money = money - TTWAppService.voucherMoney;
                } else {
                    money = 0;
                }
            }
        }
    }

    private void init(final Context context) {
        // The layout, views and drawables are all looked up by name at runtime, so these resource
        // names must exist in the host app's package.
        setContentView(context.getResources().getIdentifier("dialog_qibi_pay_layout", "layout", context.getPackageName()));
        setCanceledOnTouchOutside(false);
        // Back presses and outside touches do not close the dialog, so the close icon is the only
        // way to dismiss it.
        setCancelable(false);

        ivClose = (ImageView) findViewById(getContext().getResources().getIdentifier(
                "iv_close_qibipay_dialog", "id", getContext().getPackageName()));

        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QibiPayDialog.this.dismiss();

            }
        });


        tvQibiNum = (TextView) findViewById(getContext().getResources().getIdentifier("tv_qibi_num", "id", getContext().getPackageName()));
        tvQibiText = (TextView) findViewById(getContext().getResources().getIdentifier("tv_qibi_pay_text", "id", getContext().getPackageName()));
        tvToQibiPay = (TextView) findViewById(getContext().getResources().getIdentifier("tv_qibi_pay_text_charge", "id", getContext().getPackageName()));

        psdInputView = (PayPsdInputView) findViewById(getContext().getResources().getIdentifier("qibi_password", "id", getContext().getPackageName()));

        btnPay = (Button) findViewById(getContext().getResources().getIdentifier("btn_qibi_pay", "id", getContext().getPackageName()));
        btnPay.setBackgroundResource(mContext.getResources().getIdentifier(
                "shape_corner_gray_sel", "drawable", mContext.getPackageName()));
        // The button starts gray and disabled, and TextWatcher events change it afterwards.
        btnPay.setEnabled(false);

        if (isOpenDiscount) {
            tvQibiNum.setText(discountAmountTtb + "");
        } else {
            // Shows ten times the money. Float concatenation yields text such as "200.0" for money
            // 20.
            tvQibiNum.setText(money * 10 + "");
        }
        tvQibiText.setText(TTWAppService.ttbPwd + "");
        tvToQibiPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Util.toFloatWebActivity(mContext, "奇币充值", Constants.URL_Chong_Zhi);
            }
        });

        psdInputView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Dropping below six characters resets the button to gray and disabled.
                if (s.toString().length() < 6) {
                    btnPay.setBackgroundResource(mContext.getResources().getIdentifier(
                            "shape_corner_gray_sel", "drawable", mContext.getPackageName()));
                    btnPay.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reaching exactly six characters submits at once without a button press. The
                // button is left disabled while the request is pending.
                if (s.toString().length() == 6) {
                    btnPay.setBackgroundResource(mContext.getResources().getIdentifier(
                            "shape_corner_20dp_green_sel", "drawable", mContext.getPackageName()));
                    btnPay.setEnabled(false);
                    toQibiPay(s.toString());
                }
            }
        });


        btnPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // This manual path repeats the six-character check and shows a toast if it fails.
                if ("".equals(psdInputView.getPasswordString()) || psdInputView.getPasswordString().length() != 6) {
                    Util.toastText(mContext, "请输入6位密码");
                } else {
                    btnPay.setEnabled(false);
                    toQibiPay(psdInputView.getPasswordString());
                }
            }
        });

    }

    private void toQibiPay(String psd) {
        progressDialog = ProgressDialog.show(mContext, "", "充值中...");
        progressDialog.setCanceledOnTouchOutside(true);
        Map<String, Object> params = new HashMap<>();
        // The game id is resolved from TTWSDKManager.mContext, while the user fields come from
        // UserManager using this dialog's context.
        params.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));
        params.put("sdk_uid", UserManager.getInstance(mContext).getUserInfo().appuid);
        params.put("token", UserManager.getInstance(mContext).getUserInfo().loginToken);
        params.put("username", UserManager.getInstance(mContext).getUserInfo().username);
        params.put("password", psd);

        OkhttpRequestUtil.post(mContext, ServiceInterface.postIsQibiPsd, params, new TCallback<GamePayResult>(mContext, GamePayResult.class) {
            @Override
            public void onSuccess(GamePayResult response, int id) {
                // The server returns "1" when the password is correct, and QibiPay then takes over
                // with the original Bundle. For any other value the button is re-enabled so the
                // user can retry.
                if ("1".equals(response.getIsright())) {
                    new QibiPay(mContext, bundle);
                } else {
                    btnPay.setEnabled(true);
                    Util.toastText(mContext, "支付密码错误");
                }
            }

            @Override
            public void onFaild(int code, String errorMsg) {
                // Re-enabling the button lets the user resubmit after a network or server failure.
                // Any exception thrown while showing the toast is swallowed.
                btnPay.setEnabled(true);
                try {
                    Util.toastText(mContext, errorMsg + "");
                } catch (Exception e) {
                }
            }
        });

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
