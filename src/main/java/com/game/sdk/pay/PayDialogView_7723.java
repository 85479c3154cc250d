/*
 * Builds the in-game payment panel. It inflates its layout by resource name, lists the pay
 * channels from TTWAppService.channels in a horizontal RecyclerView, and works out the amount to
 * charge from the bundle's money after the server discount, the best usable voucher and any bean
 * deduction. setBundle feeds initData. setVisibility starts the network loads: discount info once,
 * and the ttb and bean balance on every call. Their callbacks rerun initData and updateMoney, so
 * the shown totals settle as replies arrive. The pay button checks real-name status, copies the
 * computed amounts into the shared bundle and hands it to a channel-specific pay class. A QR mode
 * swaps the info panel for a generated code, polls the order every 3 seconds and times out after
 * 180 seconds.
 */
package com.game.sdk.pay;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.bean.QrCodePayBean;
import com.game.sdk.domain.GamePayResult;
import com.game.sdk.domain.GameRealName;
import com.game.sdk.domain.GameVouvher;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.ui.ChargeActivity;
import com.game.sdk.ui.GameVoucherActivity;
import com.game.sdk.ui.RealNameDialog;
import com.game.sdk.ui.SdkFullWebActivity;
import com.game.sdk.util.Constants;
import com.game.sdk.util.CustomQRCodeGenerator;
import com.game.sdk.util.DensityUtil;
import com.game.sdk.util.QrCodeUtil;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.game.sdk.util.okhttputils.TCallback;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A LinearLayout that owns the whole pay screen and is also the click listener for its own
 * buttons, so onClick tells views apart only by id. Much of its state lives in static fields of
 * TTWAppService and ChargeActivity, which outlive this instance and are read back on later calls.
 */
public class PayDialogView_7723 extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private ImageView payBackBtn;//返回按钮
    private Button payBtn;//支付按钮
    private TextView userNameTxt, remainderTxt, commodityTxt, gameVoucherTxt, sumMoneyTxt, sumMoneyQibi, tvBeansMoneyTxt,
            tvBeansName, tvRefreshQrcode;
    private TextView moneyTxt;

    private View linVoucher, viewShengQianKa, viewBestPay, linDiscount, linQibiRemainder, viewInfo,
            viewQrcode, viewQrPayChoose, viewQrWx, viewQrAli, viewQrRefresh,
            viewQrCodeTimeOut, viewMask, viewQiDou, viewQiBi, viewNormalMoney;
    private RecyclerView recyclerView;
    private Switch switchDiscount, switchQiDou;

    private LinearLayoutManager mLayoutManager;
    private PayAdapter_7723 mAdapter;
    private Bundle bundle;

    private TextView tvDisconut, tvDisconutMoney, tvTitle;

    /**
     * True once getPayGd returns a discount id, and while the discount switch stays on. It picks
     * the branch that updateMoney takes and whether the discounted amount is checked before
     * paying.
     */
    private boolean isOpenDiscount = false; ////打开优惠页面的标识

    /**
     * discountRatio stays 1.0 until getPayGd reads the server ratio. discountAmount holds the yuan
     * total computed in the discount branch of updateMoney, after beans, and is put in the bundle
     * as DISCOUNT_AMOUT.
     */
    private float discountRatio = 1.0f, discountAmount;//优惠的系数
    /**
     * The discounted total as a string, derived with Util.getDiscountMoney from 100 and the yuan
     * amount; passed on under DISCOUNT_AMOUT_FEN.
     */
    private String discountAmountFen;
    /**
     * The discounted total in ttb, derived from TTWAppService.ttbrate. With the discount on, it is
     * the cost that the ttb branch checks against the balance.
     */
    private float discountAmountTtb;
    /**
     * Server discount id from getPayGd. It stays 0 when no discount applies and is always sent as
     * DISCOUNT_ID.
     */
    private int discountId;//优惠id

    /**
     * Set from the server's is_voucher flag. While the discount is on and this is false,
     * updateMoney clears any selected voucher.
     */
    private boolean showVorucher = false;//是否有代金券功能

    /**
     * Guards getPayGd in setVisibility, which runs every time the view is shown or hidden.
     */
    private boolean hasReadGd = false; // 用于标识gd在一个activity中只允许读取一次

    /**
     * Set from the server's isbeans flag; the bean row appears only when this is true and the user
     * has beans.
     */
    private boolean showBeans = false;// 是否支持奇豆

    /**
     * Mirrors the bean switch; updateMoney deducts beans only while this is true and
     * TTWAppService.beans is above zero.
     */
    private boolean isOpenQuDou = false;

    /**
     * Guards getGameVoucherList, so the initData call that its own callback makes does not send
     * the query again.
     */
    private boolean hasReadVoucher = false; // 代金券信息只读取一次
    /**
     * Order price in yuan from the bundle, set by initData before the voucher query, which sends
     * it as the amount.
     */
    private float sumMoney;
    private float rPayMoney;
    /**
     * Link for the savings-card entry. getPayGd shows the entry only when the server returns a
     * non-empty value, and a tap opens it in SdkFullWebActivity.
     */
    private String sqkurl = "";
    /**
     * The highest-value usable voucher found by getGameVoucherList; null until that query succeeds
     * with at least one usable voucher.
     */
    private GameVouvher.Vouvher maxVoucher = null;
    /**
     * "-1" means the voucher list has not been read yet, "" means it was read and nothing was
     * usable, and any other value is the best voucher's code. initData compares it with the
     * selected code to decide whether to hide the best-pay banner.
     */
    private String maxVoucherCode = "-1";
    /**
     * Set by either reply of getPayGd. The pay button refuses to start a payment until it is true,
     * so the discount state is known first.
     */
    private boolean isHasReadGdInfo = false;

    private float qidouMoney = 0;//实际奇豆的价格为，奇币比例的100倍

    /**
     * 1 draws the code from qrCodePayBean.getWxpay() and 2 the one from getAlipay(). showQrPay
     * forces 2 when the first code is empty.
     */
    private int qrPayType = 1;

    private ImageView qrBackBtn, imgQrRefresh, imgPayQrTip, imgPayQrCode;
    /**
     * True while the QR panel is shown. The polling runnables stop themselves once it turns false.
     */
    private boolean isShowQrPay = false;
    /**
     * Position of the last non-QR channel tapped. setVisibility restores it from PAY_POSITION, and
     * hideQrPay clicks it again to leave QR mode.
     */
    private int lastPayItem = 0;
    /**
     * Spins the refresh icon while a new code is being fetched. It is cancelled when the fetch
     * succeeds or when hideQrPay runs.
     */
    private ObjectAnimator rotationAnimator = null;

    /**
     * Static, so it outlives this view. Here only the back button uses it, to report a cancel.
     * Success is reported through ChargeActivity.paymentListener instead.
     */
    public static OnPaymentListener paymentListener;
    /**
     * Set while QrCodeUtil.initPayData is in flight, so a second showQrPay call does not create
     * another order.
     */
    private boolean qrCodeLoading = false;
    /**
     * False while the 180-second countdown runs. The refresh and timeout views fetch a new code
     * only once it turns true in onFinish.
     */
    private boolean canRrfreshCode = false;


    public Bundle getBundle() {
        return bundle;
    }

    /**
     * initData reads this bundle and the logged-in user at once. getPayGd, started from
     * setVisibility, reads the bundle too, so set it before the view is shown.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
        initData();
    }


    /**
     * Inflates and binds the views but reads no payment data; setBundle must follow before any
     * payment work.
     */
    public PayDialogView_7723(Context context) {
        super(context);
        init(context);

    }

    /* 初始化数据 */
    private void init(Context context) {
        // The layout and every view id are looked up by name at runtime, so each name must exist
        // in this package's resources.
        this.mContext = context;

        Resources resources = context.getResources();
        Util.isScreenPORTRAIT(mContext);
        // getIdentifier returns 0 for an unknown name, so a missing pay_portrait_layout fails at
        // inflate rather than later.
        int payLayoutId = resources.getIdentifier("pay_portrait_layout", "layout",
                context.getPackageName());
        LayoutInflater.from(mContext).inflate(payLayoutId, this);

        initWidget();

    }

    /*
     * 初始化组件
     */
    private void initWidget() {
        // Bound first because onClick reads the ids of the QR views on every click, whichever view
        // was tapped, so they must already be set.
        initQrCodePay();
        viewShengQianKa = findViewById(mContext.getResources().getIdentifier("line_shengqianka",
                "id", mContext.getPackageName()));
        viewBestPay = findViewById(mContext.getResources().getIdentifier("line_best_pay",
                "id", mContext.getPackageName()));

        switchQiDou = (Switch) findViewById(mContext.getResources().getIdentifier("switch_qidou",
                "id", mContext.getPackageName()));
        tvBeansName = (TextView) findViewById(mContext.getResources().getIdentifier("tv_beans_name",
                "id", mContext.getPackageName()));
        tvBeansMoneyTxt = (TextView) findViewById(mContext.getResources().getIdentifier("tvBeansMoneyTxt",
                "id", mContext.getPackageName()));
        viewQiDou = findViewById(mContext.getResources().getIdentifier("view_qidou",
                "id", mContext.getPackageName()));
        moneyTxt = (TextView) findViewById(mContext.getResources().getIdentifier("moneyTxt",
                "id", mContext.getPackageName()));
        viewQiBi = findViewById(mContext.getResources().getIdentifier("view_qibi",
                "id", mContext.getPackageName()));
        viewNormalMoney = findViewById(mContext.getResources().getIdentifier("view_normal_money",
                "id", mContext.getPackageName()));
        switchDiscount = (Switch) findViewById(mContext.getResources().getIdentifier("switch_discount",
                "id", mContext.getPackageName()));
        tvDisconutMoney = (TextView) findViewById(mContext.getResources().getIdentifier("tv_disconut_money",
                "id", mContext.getPackageName()));
        tvDisconut = (TextView) findViewById(mContext.getResources().getIdentifier("tv_disconut",
                "id", mContext.getPackageName()));
        tvTitle = (TextView) findViewById(mContext.getResources().getIdentifier("tv_pay_title",
                "id", mContext.getPackageName()));
        payBackBtn = (ImageView) findViewById(mContext.getResources().getIdentifier("payBackBtn",
                "id", mContext.getPackageName()));
        userNameTxt = (TextView) findViewById(mContext.getResources().getIdentifier("userNameTxt",
                "id", mContext.getPackageName()));
        linQibiRemainder = findViewById(mContext.getResources().getIdentifier("lin_qibi_remainder",
                "id", mContext.getPackageName()));
        viewInfo = findViewById(mContext.getResources().getIdentifier("view_info",
                "id", mContext.getPackageName()));

        linDiscount = findViewById(
                mContext.getResources().getIdentifier("lin_discount", "id", mContext.getPackageName()));
        linVoucher = findViewById(
                mContext.getResources().getIdentifier("lin_voucher", "id", mContext.getPackageName()));
        remainderTxt = (TextView) findViewById(mContext.getResources()
                .getIdentifier("remainderTxt", "id", mContext.getPackageName()));
        commodityTxt = (TextView) findViewById(mContext.getResources()
                .getIdentifier("commodityTxt", "id", mContext.getPackageName()));
        gameVoucherTxt = (TextView) findViewById(mContext.getResources()
                .getIdentifier("gameVoucherTxt", "id", mContext.getPackageName()));
        sumMoneyTxt = (TextView) findViewById(mContext.getResources()
                .getIdentifier("sumMoneyTxt", "id", mContext.getPackageName()));
        sumMoneyQibi = (TextView) findViewById(mContext.getResources()
                .getIdentifier("sumMoneyQibi", "id", mContext.getPackageName()));
        recyclerView = (RecyclerView) findViewById(
                mContext.getResources().getIdentifier("recyclerView", "id", mContext.getPackageName()));
        payBtn = (Button) findViewById(mContext.getResources().getIdentifier("payBtn", "id", mContext.getPackageName()));
        // Balance text and balance row both open the top-up page. Back, pay and the savings-card
        // entry all route through onClick.
        recyclerView.setVisibility(View.VISIBLE);
        remainderTxt.setOnClickListener(this);
        payBackBtn.setOnClickListener(this); // 返回按钮
        payBtn.setOnClickListener(this); // 支付按钮
        linQibiRemainder.setOnClickListener(this);
        viewShengQianKa.setOnClickListener(this);

        // Title text and pay-button style depend on the channel reported by Util. getPayGd sets
        // the button background again once it answers.
        if (Util.isSwChannel()) {
            tvTitle.setText("Nova充值中心");
            payBtn.setTextColor(Color.parseColor("#333333"));
            payBtn.setBackgroundResource(mContext.getResources().getIdentifier("shape_corner_20dp_yellow_sel", "drawable",
                    mContext.getPackageName()));
        }
        else {
            if (Util.isCommonChannel())
            {
                tvTitle.setText("充值中心");
            }else
            {
                tvTitle.setText("Acme充值中心");
            }
            payBtn.setTextColor(Color.parseColor("#FFFFFF"));
            payBtn.setBackgroundResource(mContext.getResources().getIdentifier("shape_circle_border_rightbottom_999999", "drawable",
                    mContext.getPackageName()));
        }

        /************************** 横向滚动列表 **********************************/
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter shares TTWAppService.channels, so a position in onItemClick indexes the same
        // list the adapter draws.
        mAdapter = new PayAdapter_7723(mContext, TTWAppService.channels);
        recyclerView.setAdapter(mAdapter);
        // With fewer than four channels the list is narrowed to 70dp per channel plus a 10dp left
        // margin. For example, 3 channels give a list 210dp wide.
        if (TTWAppService.channels.size() < 4) {
            LinearLayout.LayoutParams layoutParams
                    = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            int length = TTWAppService.channels.size() * 70;
            layoutParams.width = DensityUtil.dip2px(mContext, length);
            layoutParams.leftMargin = DensityUtil.dip2px(mContext, 10f);
            recyclerView.setLayoutParams(layoutParams);
        }
        mAdapter.setOnItemClickLitener(new PayAdapter_7723.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                View v = view.findViewById(
                        mContext.getResources().getIdentifier("payItemCB", "id", mContext.getPackageName()));
                TextView tv = (TextView) view
                        .findViewById(mContext.getResources().getIdentifier("payItemTxt", "id", mContext.getPackageName()));

                // Outside the Sw channel, a tap toggles the item's check mark and label. The total
                // then switches between the ttb view and the yuan view, depending on whether
                // parent_key contains "ttb".
                if (!Util.isSwChannel()) {
                    if (v.getVisibility() == View.GONE) {
                        v.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.VISIBLE);
                    } else if (v.getVisibility() == View.VISIBLE) {
                        v.setVisibility(View.GONE);
                        tv.setVisibility(View.GONE);
                    }

                    if (TTWAppService.channels.get(position).getParent_key().contains("ttb"))// 奇币支付的显示方式
                    {
                        viewQiBi.setVisibility(View.VISIBLE);
                        viewNormalMoney.setVisibility(View.GONE);
                        // With the discount on, the ttb figure is refreshed from the last value
                        // updateMoney computed.
                        if (isOpenDiscount) {
                            sumMoneyQibi.setText(discountAmountTtb + "");
                        }
                    } else {
                        viewQiBi.setVisibility(View.GONE);
                        viewNormalMoney.setVisibility(View.VISIBLE);
                    }
                }
                // Choosing QR pay starts payment at once through the pay button and is not stored
                // in lastPayItem, so hideQrPay can fall back to the previous direct channel.
                if (TTWAppService.channels.get(position).getParent_key().contains("qrcode_pay"))//扫码支付直接触发支付按钮
                {
                    payBtn.performClick();
                } else {
                    lastPayItem = position;
                }
            }
        });
        // 读取默认的支付方式
        SharedPreferences config = mContext.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE);
        // PAY_MODEL holds the label of the channel saved by the pay button. A label containing 奇币
        // makes the ttb total visible, and any other label the yuan total.
        String payway = config.getString(Constants.PAY_MODEL, "");
        if (payway.contains("奇币")) {
            viewQiBi.setVisibility(View.VISIBLE);
            viewNormalMoney.setVisibility(View.GONE);
        } else {
            viewQiBi.setVisibility(View.GONE);
            viewNormalMoney.setVisibility(View.VISIBLE);
        }
        // Scrolls toward the saved position. setVisibility repeats this and also restores
        // lastPayItem from the same key.
        recyclerView.smoothScrollToPosition(config.getInt(Constants.PAY_POSITION, 0));

        // getPayGd also flips this switch. CompoundButton calls the listener only when the checked
        // state actually changes, and every call recomputes the totals.
        switchDiscount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isOpenDiscount = isChecked;
                mAdapter.setOpenDiscount(isChecked);
                updateMoney();
                // Turning the discount off also hides the best-pay banner.
                if (!isChecked) {
                    viewBestPay.setVisibility(View.GONE);
                }
            }
        });

        // Same pattern for beans. updateMoney unchecks this switch itself when the total has three
        // or more decimals, which re-enters this listener once with false.
        switchQiDou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isOpenQuDou = isChecked;
                updateMoney();
                if (!isChecked) {
                    viewBestPay.setVisibility(View.GONE);
                    tvBeansName.setText("奇豆（" + TTWAppService.beans + "个）");
                }
            }
        });

    }

    /**
     * 更新支付窗口的价格信息
     */
    public void updateMoney() {

        // Discount branch: totals come from discountRatio and are rounded by
        // halfDownDiscountAmount before beans are deducted.
        if (isOpenDiscount) {
            linVoucher.setVisibility(View.GONE);
            tvDisconut.setVisibility(View.VISIBLE);
            tvDisconutMoney.setVisibility(View.VISIBLE);

            //没有代金券功能的时候，取消代金券的使用
            if (!showVorucher) {
                // Without the voucher feature, any preselected voucher is cleared from the shared
                // state, so it is neither deducted nor shown.
                TTWAppService.voucherMoney = 0;
                TTWAppService.voucherCode = "";
                TTWAppService.voucherLimitMoney = 0;
                TTWAppService.voucherIsSplit = "";

                // The label then falls back to the usable or claimable counts from the last
                // voucher query.
                if (TextUtils.isEmpty(TTWAppService.voucherCode)) {
                    if (ChargeActivity.usable_num != 0) {
                        gameVoucherTxt.setText(ChargeActivity.usable_num + "张可用");
                        gameVoucherTxt.setTextColor(Color.parseColor("#FF6600"));
                    } else if (ChargeActivity.receive_num != 0) {
                        gameVoucherTxt.setText(ChargeActivity.receive_num + "张可领取");
                        gameVoucherTxt.setTextColor(Color.parseColor("#FF6600"));
                    } else {
                        gameVoucherTxt.setText("暂无可用");
                        gameVoucherTxt.setTextColor(Color.parseColor("#999999"));
                    }
                }
            }

            // showNormal decides whether QR pay stays offered. It turns false when a voucher
            // covers the whole price.
            boolean showNormal = true;

            if (showVorucher) //有代金券功能
            {
                linVoucher.setVisibility(View.VISIBLE);

                // The voucher deduction is capped at the price. Money 30 with a 10 voucher gives
                // 20; with a 50 voucher it gives 0, which hides QR pay.
                int money = bundle.getInt("money");

                //计算代金券的金额
                if (TTWAppService.voucherMoney != 0) {
                    if (money >= TTWAppService.voucherMoney) {
                        money = money - TTWAppService.voucherMoney;
                    } else {
                        money = 0;
                    }
                }

                showNormal = money != 0;
                // 更新所有渠道是否可用
                updatePayItem(showNormal);

                // The discount applies after the voucher, then rounding keeps at most two
                // decimals. For example, 12.345 becomes 12.34 and 0.004 becomes 0.01.
                discountAmount = Util.getDiscountMoney(money, discountRatio);
                discountAmount = halfDownDiscountAmount(discountAmount);

                // The string and ttb figures are derived from the rounded amount, so all three
                // describe the same total.
                discountAmountFen = Util.getDiscountMoney(100, discountAmount) + "";
                discountAmountTtb = Util.getDiscountMoney(TTWAppService.ttbrate, discountAmount);//计算奇币的价格
                //显示优惠减免的金额
                tvDisconutMoney.setText("-￥" + Util.getDiscountMoney_Subtract(money, discountAmount) + "元");
            } else {
                // No voucher feature: the discount applies to the full bundle price, and the QR
                // item state is not updated here.
                int money = bundle.getInt("money");
                discountAmount = Util.getDiscountMoney(money, discountRatio);
                //支付能够精确到分
                discountAmount = halfDownDiscountAmount(discountAmount);
                discountAmountFen = Util.getDiscountMoney(100, discountAmount) + "";
                discountAmountTtb = Util.getDiscountMoney(TTWAppService.ttbrate, discountAmount);
                tvDisconutMoney.setText("-￥" + Util.getDiscountMoney_Subtract(money, discountAmount) + "元");
            }

            // The discounted totals are shown before validation, so an invalid amount stays on
            // screen even though the method returns early.
            sumMoneyTxt.setText(discountAmount + "");// 元
            sumMoneyQibi.setText(discountAmountTtb + "");// 奇币

            // isMoneyTrue rejects amounts with three or more decimals. Bean use must come out as
            // whole beans, so the bean switch is turned off; its listener then reruns updateMoney
            // with isOpenQuDou false.
            if (!isMoneyTrue(discountAmount)) // 判断金额是否超过两位小数
            {
                if (isOpenQuDou && TTWAppService.beans > 0) {
                    switchQiDou.setChecked(false);
                    tvBeansMoneyTxt.setText("");
                    tvBeansName.setText("奇豆（" + TTWAppService.beans + "个）");
                    Toast.makeText(mContext, "奇豆使用数量必须是整数才行", Toast.LENGTH_LONG).show();
                }
                return;
            }

            // Beans count as hundredths of a yuan. With 500 beans and 20 yuan, 2000 >= 500, so 5.0
            // yuan comes off and all 500 beans are used. With 3000 beans, the whole 20 yuan is
            // shown as deducted, the total becomes 0 and QR pay is hidden.
            if (isOpenQuDou && TTWAppService.beans > 0) {
                //存在奇豆，需要进行抵扣
                boolean showQr = false;
                qidouMoney = discountAmount;
                if (qidouMoney * 100 >= TTWAppService.beans) {
                    qidouMoney = Util.getDiscountMoney_Subtract(qidouMoney, TTWAppService.beans / 100f);
                    tvBeansMoneyTxt.setText("-￥" + TTWAppService.beans / 100f + "元");
                    tvBeansName.setText("奇豆（本次消耗" + TTWAppService.beans + "个）");
                    // QR pay stays available only if something is still left to pay and no voucher
                    // already covered the price.
                    if (qidouMoney > 0)
                        showQr = showNormal;
                } else {
                    tvBeansMoneyTxt.setText("-￥" + qidouMoney + "元");
                    tvBeansName.setText("奇豆（本次消耗" + Util.getDiscountMoney(discountAmount, 100f) + "个）");
                    qidouMoney = 0;
                }
                // Beans overwrite discountAmount, so the bundle carries the amount after beans.
                discountAmount = qidouMoney;
                discountAmountFen = Util.getDiscountMoney(100, qidouMoney) + "";
                discountAmountTtb = Util.getDiscountMoney(TTWAppService.ttbrate, qidouMoney);

                sumMoneyTxt.setText(qidouMoney + "");// 元
                sumMoneyQibi.setText(discountAmountTtb + "");// 奇币

                updatePayItem(showQr);//更新所有渠道的状态
            } else {
                tvBeansMoneyTxt.setText("");
            }

        } else {
            // Discount off: only the voucher and beans change the price, and qidouMoney carries
            // the running total.
            tvDisconut.setVisibility(View.INVISIBLE);
            tvDisconutMoney.setVisibility(View.INVISIBLE);
            // The voucher row stays hidden only for the common channel.
            if (!Util.isCommonChannel()) {
                linVoucher.setVisibility(View.VISIBLE);
            }
            int money = bundle.getInt("money");
            //计算代金券的金额
            if (TTWAppService.voucherMoney != 0) {
                if (money >= TTWAppService.voucherMoney) {
                    money = money - TTWAppService.voucherMoney;
                } else {
                    money = 0;
                }
            }
            // qidouMoney takes the integer amount after the voucher, as a float, and is validated
            // and reduced from here on.
            qidouMoney = money;

            boolean showNormal = money != 0;
            // 更新所有渠道的状态
            updatePayItem(showNormal);

            if (!isMoneyTrue(qidouMoney)) // 判断金额是否超过两位小数
            {
                if (isOpenQuDou && TTWAppService.beans > 0) {
                    switchQiDou.setChecked(false);
                    tvBeansMoneyTxt.setText("");
                    tvBeansName.setText("奇豆（" + TTWAppService.beans + "个）");
                    Toast.makeText(mContext, "奇豆使用数量必须是整数才行", Toast.LENGTH_LONG).show();
                }
                return;
            }

            // Same bean rule as the discount branch, but discountAmount is left alone. The pay
            // flow uses qidouMoney through the bundle and the displayed yuan total for the ttb
            // cost.
            if (isOpenQuDou && TTWAppService.beans > 0) {
                //存在奇豆，需要进行抵扣
                boolean showQr = false;
                if (qidouMoney * 100 >= TTWAppService.beans) {
                    qidouMoney = Util.getDiscountMoney_Subtract(qidouMoney, TTWAppService.beans / 100f);
                    tvBeansMoneyTxt.setText("-￥" + TTWAppService.beans / 100f + "元");
                    tvBeansName.setText("奇豆（本次消耗" + TTWAppService.beans + "个）");
                    if (qidouMoney > 0)
                        showQr = showNormal;
                } else {
                    tvBeansMoneyTxt.setText("-￥" + qidouMoney + "元");
                    tvBeansName.setText("奇豆（本次消耗" + Util.getDiscountMoney(qidouMoney, 100f) + "个）");
                    qidouMoney = 0;
                }

                updatePayItem(showQr);//更新所有渠道的状态
            } else {
                tvBeansMoneyTxt.setText("");
            }
            // Written after the bean step. The ttb figure comes from qidouMoney and ttbrate, not
            // from discountAmountTtb.
            sumMoneyTxt.setText(qidouMoney + "");// 元
            sumMoneyQibi.setText(Util.getDiscountMoney(qidouMoney, TTWAppService.ttbrate / 1f) + "");// 奇币
        }
        System.out.println();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Runs from setBundle, from the balance reply and from the voucher reply. Without a login
        // it leaves the view untouched.
        if (!UserManager.getInstance(mContext).checkLogin()) {
            return;
        }

        // 奇豆
        tvBeansName.setText("奇豆（" + TTWAppService.beans + "个）");
        // 用户名称
        userNameTxt.setText(UserManager.getInstance(mContext).getUserInfo().username);

        // Refreshes the payment-password flag on every call; the ttb branch of the pay flow reads
        // it.
        postHasPsd();

        // 余额
        remainderTxt.setText("余额：" + TTWAppService.ttb + "奇币");
        // 商品名称
        commodityTxt.setText(bundle.getString("productname"));

        //显示代金券信息
        if(TextUtils.isEmpty(TTWAppService.voucherCode) )
        {
            // No voucher selected: show how many are usable or claimable, from the counts of the
            // last query.
            if (ChargeActivity.usable_num != 0) {
                gameVoucherTxt.setText(ChargeActivity.usable_num + "张可用");
                gameVoucherTxt.setTextColor(Color.parseColor("#FF6600"));
            } else if (ChargeActivity.receive_num != 0) {
                gameVoucherTxt.setText(ChargeActivity.receive_num + "张可领取");
                gameVoucherTxt.setTextColor(Color.parseColor("#FF6600"));
            } else {
                gameVoucherTxt.setText("暂无可用");
                gameVoucherTxt.setTextColor(Color.parseColor("#999999"));
            }

        }else {
            // A voucher is selected: it is labelled as no-threshold or as a spend-and-save pair,
            // plus a splittable mark when voucherIsSplit is "1".
            if (TTWAppService.voucherLimitMoney == 0) {
                gameVoucherTxt.setText("无门槛减" + TTWAppService.voucherMoney);
            } else {
                gameVoucherTxt.setText("满" + TTWAppService.voucherLimitMoney + "减" + TTWAppService.voucherMoney);
            }
            if(!TextUtils.isEmpty(TTWAppService.voucherIsSplit) && TTWAppService.voucherIsSplit.equals("1") )
            {
                gameVoucherTxt.setText(gameVoucherTxt.getText().toString() + "(可拆分)");
            }
            gameVoucherTxt.setTextColor(Color.parseColor("#333333"));
        }
        // Hide the best-pay banner when the selected voucher is not the best one. While
        // maxVoucherCode is still "-1", the list is unread and the banner is left as it is.
        if(this.maxVoucher != null)
        {
            if(!maxVoucher.getCode().equals(TTWAppService.voucherCode))
            {
                viewBestPay.setVisibility(View.GONE);
            }
        }else
        {
            if(!"-1".equals(maxVoucherCode) && !maxVoucherCode.equals(TTWAppService.voucherCode))
            {
                viewBestPay.setVisibility(View.GONE);
            }
        }

        // Re-registered on each initData call, replacing the previous listener. The voucher screen
        // receives the undiscounted bundle price.
        gameVoucherTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        mContext, GameVoucherActivity.class);
                intent.putExtra("url", "");
                intent.putExtra("money", bundle.getInt("money"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With none usable but some claimable, the voucher screen is asked to open on
                // claiming.
                if (ChargeActivity.usable_num == 0 && ChargeActivity.receive_num > 0) {
                    intent.putExtra("getvoucher", true);
                }
                mContext.startActivity(intent);
            }
        });

        // getGameVoucherList sends sumMoney, so it is set just before the query.
        sumMoney = bundle.getInt("money");
        // 获取游戏的代金券信息
        getGameVoucherList();

        // 商品价格
        moneyTxt.setText("¥" + sumMoney + "元"); //这里没有进行折扣，所以显示的时候没有进行折扣的处理

        // Totals are recomputed last, after the voucher and bean labels are in place.
        updateMoney();
    }

    /**
     * 是否已设置支付密码
     * */
    private void postHasPsd() {
        // Asks the server whether a ttb payment password is set. A failure stores "0", so the ttb
        // flow then starts QibiPay without the password dialog.
        Map<String, Object> params = new HashMap<>();
        params.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));
        params.put("sdk_uid", UserManager.getInstance(mContext).getUserInfo().appuid);
        params.put("token", UserManager.getInstance(mContext).getUserInfo().loginToken);
        params.put("username", UserManager.getInstance(mContext).getUserInfo().username);

        OkhttpRequestUtil.post(mContext, ServiceInterface.postQibiPsd, params,
                new TCallback<GamePayResult>(mContext, GamePayResult.class) {

                    @Override
                    public void onSuccess(GamePayResult result, int id) {
                        TTWAppService.isHasPsd = result.getIsset();
                    }

                    @Override
                    public void onFaild(int code, String errorMsg) {
                        TTWAppService.isHasPsd = "0";
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Every click, including back, first needs a network connection and a bundle.
        if (!Util.isNetWorkConneted(mContext)) {
            Util.toastText(mContext, "网络连接错误，请检查当前网络状态！");
            return;
        }
        if (this.bundle == null) {
            Util.toastText(mContext, "支付bundle不能为空！");
            return;
        }

        // These id checks are separate ifs, so each click is tested against every block in turn,
        // and the later else-if and pay checks still run after these.
        if(v.getId() == viewShengQianKa.getId())
        {
            Intent intent = new Intent(mContext, SdkFullWebActivity.class);
            intent.putExtra("url", sqkurl);
            mContext.startActivity(intent);
        }

        // Refresh or timeout view: first poll the current order in case it was already paid. Only
        // once the countdown has finished, drop the cached codes so that showQrPay orders a new
        // one.
        if (v.getId() == viewQrRefresh.getId() || v.getId() == viewQrCodeTimeOut.getId()) {
            pollApiEvery3Seconds();//先查询一次

            if (!canRrfreshCode)
                return;
            // Spins once per second, at a steady rate and without end, until the fetch succeeds or
            // hideQrPay cancels it.
            rotationAnimator = ObjectAnimator.ofFloat(imgQrRefresh, "rotation", 0f, 360f);
            rotationAnimator.setDuration(1000); // 设置旋转一圈的时间
            rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE); // 无限重复
            rotationAnimator.setInterpolator(new LinearInterpolator()); // 匀速旋转
            rotationAnimator.start();

            qrCodePayBean = null;
            showQrPay(qrPayType);
        }
        // Switching between the two codes reuses the cached QrCodePayBean when there is one, so no
        // new order is made.
        if (v.getId() == viewQrWx.getId()) {
            pollApiEvery3Seconds();//先查询一次
            showQrPay(1);
        }
        if (v.getId() == viewQrAli.getId()) {
            pollApiEvery3Seconds();//先查询一次
            showQrPay(2);
        }

            // 返回按钮
        if (v.getId() == qrBackBtn.getId()) {
            // Leaves QR mode and goes back to the last direct channel.
            hideQrPay();
        } else if (v.getId() == remainderTxt.getId() || v.getId() == linQibiRemainder.getId()) {
            // The top-up page opens only for a logged-in user with user info.
            if(UserManager.getInstance(mContext).checkLogin()
                    && UserManager.getInstance(mContext).getUserInfo() != null ) {
                Util.toFloatWebActivity(mContext, "奇币充值", Constants.URL_Chong_Zhi);
            }else
            {
                Util.toastText(mContext, "账号已掉线,请重新登录!");
            }
        }



        // Back: report a cancel with code 2 and the bundle price, log a cancel event and close the
        // host Activity. The listener call is wrapped, so an exception there does not stop the
        // close.
        if (v.getId() == payBackBtn.getId()) {
            PaymentErrorMsg errorMsg = new PaymentErrorMsg();
            errorMsg.code = 2;
            errorMsg.msg = "支付取消";
            errorMsg.money = bundle.getInt("money");
            try {
                paymentListener.paymentError(errorMsg);
            } catch (Exception e) {
            }

            JSONObject jsonObject = new JSONObject();
            try {
                if (!TextUtils.isEmpty(TTWAppService.getGameId(TTWSDKManager.mContext))) {
                    jsonObject.put("gameId", Integer.parseInt(TTWAppService.getGameId(TTWSDKManager.mContext)));
                }
                jsonObject.put("gameName", Util.getCurrentApplicationName(mContext)); //应用的名称
                jsonObject.put("productName", bundle.getString("productname"));
                jsonObject.put("money", bundle.getInt("money") + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLog.onEventV3("onEventChargeCancel", jsonObject);

            ((Activity) mContext).finish();
            return;
        }

        if (v.getId() == payBtn.getId()) { // 支付按钮
            // The adapter's current holder is the selected channel; without one, the user is asked
            // to pick a channel.
            if (this.mAdapter.getCurrentViewHolder() != null) {
                // Blocked until getPayGd has answered, so the discount state is settled before any
                // amount is sent.
                if (!isHasReadGdInfo) {
                    Toast.makeText(mContext, "数据加载中，请稍等......", Toast.LENGTH_LONG).show();
                    return;
                }
                // Disabled against double taps. Every early return below re-enables it, and so
                // does the end of the real-name callback.
                payBtn.setEnabled(false);
                String parent_key = this.mAdapter.getCurrentViewHolder().parent_key; // 渠道的标志
                String key = this.mAdapter.getCurrentViewHolder().key;
                String clentFlag = this.mAdapter.getCurrentViewHolder().clent_flag;
                int position = this.mAdapter.getCurrentViewHolder().getPosition();
                String payway = this.mAdapter.getCurrentViewHolder().textView.getText().toString();

                // The callback URL is taken from the selected channel on every pay, then copied
                // into the bundle with the channel key.
                TTWAppService.callbackUrl = this.mAdapter.getCurrentViewHolder().callbackurl;//每次点击支付前更新支付回调的地址

                bundle.putString("key", key);
                bundle.putString("callbackurl", TTWAppService.callbackUrl);


                // QR pay is not saved as the default channel, so the next open restores the last
                // direct channel.
                if (!parent_key.equals("qrcode_pay"))//扫码支付不需要保存
                {
                    SharedPreferences config = mContext.getSharedPreferences(Constants.CONFIG,
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = config.edit();
                    editor.putString(Constants.PAY_MODEL, payway);
                    editor.putInt(Constants.PAY_POSITION, position);
                    editor.commit();
                }

                Map<String, String> map = new HashMap<>();
                map.put("gameId", TTWAppService.getGameId(TTWSDKManager.mContext));//游戏Id,游戏名称,产品名称,金额
                map.put("gameName", Util.getCurrentApplicationName(mContext)); //应用的名称
                map.put("productName", bundle.getString("productname"));
                map.put("money", bundle.getInt("money") + "");

                // Analytics event with game id, app name, product and price.
                MobclickAgent.onEvent(mContext, "onEventChargeGame", map);

                // 实名认证检查
                UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();

                // Real-name check for this user and game. The same flag value "2" is passed on to
                // RealNameDialog.
                Map<String, Object> params = new HashMap<>();
                params.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));
                params.put("username", userInfo.username);
                params.put("flag", "2");
                // 判断用户是不是含有实名认证信息
                OkhttpRequestUtil.get(mContext, ServiceInterface.isGameRealName, params,
                        new TCallback<GameRealName>(mContext, GameRealName.class) {
                            @Override
                            public void onFaild(int code, String errorMsg) {
                                try {
                                    Util.toastText(mContext, errorMsg + "");
                                } catch (Exception e) {
                                }
                                payBtn.setEnabled(true);
                            }

                            @Override
                            public void onSuccess(GameRealName result, int id) {
                                // is_auth "1" means real-name verification is required: the dialog
                                // is shown instead of paying.
                                if ("1".equals(result.getIs_auth())) {
                                    int dialogstyle = mContext.getResources().getIdentifier(
                                            "BzsdkDialogThemeTransparent", "style",
                                            mContext.getPackageName());
                                    RealNameDialog realNameDialog = new RealNameDialog(mContext, "2",
                                            result.getIs_skip(), result.getWeb(), result.getAuth_text(),
                                            UserManager.getInstance(mContext).getUserInfo().loginToken, dialogstyle);
                                    realNameDialog.show();
                                } else {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        if (!TextUtils.isEmpty(TTWAppService.getGameId(TTWSDKManager.mContext))) {
                                            jsonObject.put("gameId", Integer.parseInt(TTWAppService.getGameId(TTWSDKManager.mContext)));
                                        }
                                        jsonObject.put("gameName", Util.getCurrentApplicationName(mContext)); //应用的名称
                                        jsonObject.put("productName", bundle.getString("productname"));
                                        jsonObject.put("money", bundle.getInt("money") + "");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    AppLog.onEventV3("onEventChargeGame", jsonObject);

                                    // The computed amounts travel in the shared bundle, which
                                    // every pay class receives.
                                    bundle.putBoolean(Constants.IS_OPEN_DISCOUNT, isOpenDiscount);
                                    bundle.putBoolean(Constants.IS_OPEN_BEANS, isOpenQuDou);
                                    bundle.putInt(Constants.DISCOUNT_ID, discountId);
                                    bundle.putFloat(Constants.DISCOUNT_AMOUT, discountAmount);
                                    bundle.putString(Constants.DISCOUNT_AMOUT_FEN, discountAmountFen);
                                    bundle.putFloat(Constants.DISCOUNT_AMOUT_TTB, discountAmountTtb);
                                    bundle.putFloat(Constants.DISCOUNT_AMOUT_QIDOU, qidouMoney);
                                    //判断支付的金额是否正确
                                    if (isOpenDiscount) {
                                        if (!isMoneyTrue(discountAmount)) // 判断金额是否超过两位小数
                                        {
                                            payBtn.setEnabled(true);
                                            Toast.makeText(mContext, "支付金额错误", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }

                                    TTWAppService.orderid = "";//每次点击支付的时候，都需要先清理下上次支付成功的订单，如果那次支付没有成功
                                    // clent_flag "1" sends any channel through H5Pay; otherwise
                                    // parent_key picks the pay class.
                                    if ("1".equals(clentFlag)) {
                                        //渠道走的H5支付流程,
                                        new H5Pay(mContext, bundle);

                                    } else {
                                        switch (parent_key) { // 支付方式的判断
                                            // ttb cost is the discounted ttb figure, or the
                                            // displayed yuan total times ttbrate. For example,
                                            // 15.0 yuan at a rate of 10 costs 150 ttb, which is
                                            // refused if the balance is lower.
                                            case "ttb":
                                                float ttbCost;
                                                if (isOpenDiscount) {
                                                    ttbCost = discountAmountTtb;
                                                } else {
                                                    ttbCost = Float.valueOf(sumMoneyTxt.getText().toString()).floatValue() * TTWAppService.ttbrate;
                                                }

                                                if ((ttbCost) > TTWAppService.ttb) {
                                                    Util.toastText(mContext, "貌似奇币不够！快去充值吧，骚年!");
                                                    payBtn.setEnabled(true);
                                                    return;
                                                }

                                                // With a payment password set, QibiPayDialog asks
                                                // for it; otherwise QibiPay starts directly.
                                                if ("1".equals(TTWAppService.isHasPsd)) {
                                                    int dialogstyle = mContext.getResources().getIdentifier(
                                                            "BzsdkPayDialogThemeTransparent", "style",
                                                            mContext.getPackageName());
                                                    QibiPayDialog qibiPayDialog = new QibiPayDialog(
                                                            mContext, dialogstyle, bundle);
                                                    // Returning false leaves the dialog's default key
                                                    // handling, such as back, in place.
                                                    qibiPayDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                                        @Override
                                                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                                            return false;//默认返回 false
                                                        }
                                                    });
                                                    qibiPayDialog.show();
                                                } else {
                                                    new QibiPay(mContext, bundle);
                                                }
                                                break;

                                            case "alipay":
                                                new AliPay(mContext, bundle);
                                                break;
                                            case "wxpay":
                                                // The Sw channel goes straight to H5PayWeixin;
                                                // elsewhere the com.tencent.mm package must be
                                                // installed first.
                                                if(Util.isSwChannel())
                                                {
                                                    new H5PayWeixin(mContext, bundle);
                                                }else {
                                                    if (!Util.checkPackage(mContext, "com.tencent.mm")) {
                                                        Util.toastText(mContext, "您未安装微信客户端");
                                                        payBtn.setEnabled(true);
                                                        return;
                                                    }
                                                    new H5PayWeixin(mContext, bundle);
                                                }
                                                break;

                                            // nowpay checks for the com.tencent.mm package only
                                            // when the channel key contains "weixin", and never in
                                            // the Sw channel.
                                            case "nowpay":
                                                if (Util.isSwChannel())
                                                {
                                                    new NowPay(mContext, bundle);
                                                    break;
                                                }
                                                if (key.contains("weixin")) // 渠道判断
                                                {
                                                    if (!Util.checkPackage(mContext, "com.tencent.mm")) {
                                                        Util.toastText(mContext, "您未安装微信客户端");
                                                        payBtn.setEnabled(true);
                                                        return;
                                                    }
                                                }
                                                new NowPay(mContext, bundle);

                                                break;
                                            // qrcode_pay opens the QR panel with the first code
                                            // type.
                                            case "qrcode_pay": // 扫码支付
                                                showQrPay(1);
                                                break;
                                        }

                                    }
                                }
                                // Re-enabled after the dialog, pay class or QR panel has been
                                // started.
                                payBtn.setEnabled(true);
                            }
                        });
            } else {
                Util.toastText(mContext, "请选择要支付的方式！");
            }
        }
    }

    /**
     * Each show or hide restores the saved channel, loads discount info once and reloads the ttb
     * and bean balance. That reply reruns initData and, for a continued payment, starts the pay
     * flow without another tap.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Guarded because recyclerView is bound only once init has run.
        if (recyclerView != null) {
            SharedPreferences config = mContext.getSharedPreferences(Constants.CONFIG,
                    Context.MODE_PRIVATE);
            recyclerView.smoothScrollToPosition(config.getInt(Constants.PAY_POSITION, 0));
            lastPayItem = config.getInt(Constants.PAY_POSITION, 0);
        }

        if (!hasReadGd) {
            hasReadGd = true;
            // 加载gd信息
            getPayGd();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));
        params.put("sdk_uid", UserManager.getInstance(mContext).getUserInfo().appuid);
        params.put("token", UserManager.getInstance(mContext).getUserInfo().loginToken);
        params.put("username", UserManager.getInstance(mContext).getUserInfo().username);

        OkhttpRequestUtil
                .get(mContext, ServiceInterface.getGameTTB, params,
                        new TCallback<GamePayResult>(mContext, GamePayResult.class) {
                            @Override
                            public void onSuccess(GamePayResult result, int id) {
                                // Stores the balances in TTWAppService. The bean switch is shown
                                // and checked only when beans are enabled and available, and
                                // checking it runs updateMoney through the listener.
                                TTWAppService.ttb = result.getTtb();
                                TTWAppService.beans = result.getBeans();
                                if (showBeans && TTWAppService.beans > 0) {
                                    viewQiDou.setVisibility(View.VISIBLE);
                                    switchQiDou.setChecked(true);
                                } else {
                                    viewQiDou.setVisibility(View.GONE);
                                    switchQiDou.setChecked(false);
                                }
                                // initData reruns to redraw the balance and labels with the new
                                // figures.
                                initData();
                                //点击继续支付的时候，直接加载窗体信息，不需要点击具体支付渠道
                                //只在获取到奇币信息后，每次请求都会去加载这个信息，这个时候视图显示，所以可以直接触发支付事件
                                if (TTWAppService.isContinuePay.contains("2"))//本次是继续支付
                                {
                                    // Reset to "1" first, so later balance replies do not start
                                    // the payment again.
                                    TTWAppService.isContinuePay = "1";
                                    // The continued flow repeats the pay button's dispatch without
                                    // the gd wait, the real-name check, button disabling or the
                                    // discount fields in the bundle. It always saves the channel
                                    // preference.
                                    String parent_key = mAdapter.getCurrentViewHolder().parent_key; // 渠道的标志
                                    String key = mAdapter.getCurrentViewHolder().key;
                                    String clentFlag = mAdapter.getCurrentViewHolder().clent_flag;
                                    int position = mAdapter.getCurrentViewHolder().getPosition();
                                    String payway = mAdapter.getCurrentViewHolder().textView.getText().toString();

                                    TTWAppService.callbackUrl = mAdapter.getCurrentViewHolder().callbackurl;//每次点击支付前更新支付回调的地址

                                    bundle.putString("key", key);
                                    bundle.putString("callbackurl", TTWAppService.callbackUrl);

                                    SharedPreferences config = mContext.getSharedPreferences(Constants.CONFIG,
                                            Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = config.edit();
                                    editor.putString(Constants.PAY_MODEL, payway);
                                    editor.putInt(Constants.PAY_POSITION, position);
                                    editor.commit();

                                    Map<String, String> map = new HashMap<>();
                                    map.put("gameId", TTWAppService.getGameId(TTWSDKManager.mContext));//游戏Id,游戏名称,产品名称,金额
                                    map.put("gameName", Util.getCurrentApplicationName(mContext)); //应用的名称
                                    map.put("productName", bundle.getString("productname"));
                                    map.put("money", bundle.getInt("money") + "");

                                    MobclickAgent.onEvent(mContext, "onEventChargeGame", map);
                                    if ("1".equals(clentFlag)) {
                                        new H5Pay(mContext, bundle);
                                    } else {
                                        switch (parent_key) { // 支付方式的判断
                                            case "ttb":
                                                float ttbCost;
                                                if (isOpenDiscount) {
                                                    ttbCost = discountAmountTtb;
                                                } else {
                                                    ttbCost = Float.valueOf(sumMoneyTxt.getText().toString()).floatValue() * TTWAppService.ttbrate;
                                                }

                                                // Same ttb balance check; on a shortfall it only
                                                // shows a message.
                                                if ((ttbCost) > TTWAppService.ttb) {
                                                    Util.toastText(mContext, "貌似奇币不够！快去充值吧，骚年!");
                                                    return;
                                                }

                                                if (TTWAppService.isHasPsd.contains("1")) {
                                                    int dialogstyle = mContext.getResources().getIdentifier(
                                                            "BzsdkPayDialogThemeTransparent", "style",
                                                            mContext.getPackageName());
                                                    QibiPayDialog qibiPayDialog = new QibiPayDialog(
                                                            mContext, dialogstyle, bundle);
                                                    qibiPayDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                                        @Override
                                                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                                            return false;//默认返回 false
                                                        }
                                                    });
                                                    qibiPayDialog.show();
                                                } else {
                                                    new QibiPay(mContext, bundle);
                                                }
                                                break;

                                            case "alipay":
                                                new AliPay(mContext, bundle);
                                                break;
                                            case "wxpay":// 微信支付

                                                //检索是否安装微信客户端
                                                if(Util.isSwChannel())
                                                {
                                                    new H5PayWeixin(mContext, bundle);
                                                    return;
                                                }
                                                if (!Util.checkPackage(mContext, "com.tencent.mm")) {
                                                    Util.toastText(mContext, "您未安装微信客户端");
                                                    return;
                                                }
                                                new H5PayWeixin(mContext, bundle);

                                                break;

                                            case "nowpay":
                                                if(Util.isSwChannel())
                                                {
                                                    new NowPay(mContext, bundle);
                                                    return;
                                                }
                                                if (key.contains("weixin")) // 渠道判断
                                                {
                                                    if (!Util.checkPackage(mContext, "com.tencent.mm")) {
                                                        Util.toastText(mContext, "您未安装微信客户端");
                                                        return;
                                                    }
                                                }
                                                new NowPay(mContext, bundle);

                                                break;
                                        }

                                    }

                                }
                            }

                            @Override
                            public void onFaild(int code, String errorMsg) {
                            }
                        });
    }

    /**
     * 应用名称
     *
     * @return
     */
    private String getCurrentApplicationName(Context context) {
        // Reads the application label for this package from the PackageManager.
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }

        return (String) packageManager.getApplicationLabel(applicationInfo);
    }


    /**
     * 加载游戏的优惠信息
     */
    private void getPayGd() {
        // Asks for the game's discount on the undiscounted bundle price. It runs once per
        // instance, guarded by hasReadGd.
        final int money = bundle.getInt("money");
        Map<String, Object> map = new HashMap<>();
        map.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));
        map.put("amount", money);
        OkhttpRequestUtil.get(mContext, ServiceInterface.getPayGd, map,
                new TCallback<GamePayResult>(mContext, GamePayResult.class) {
                    @Override
                    public void onSuccess(GamePayResult result, int id) {
                        Log.e("acme_sdk__", " get gd onSuccess");
                        // Either reply switches the pay button to its ready background and sets
                        // isHasReadGdInfo, which unblocks payment.
                        payBtn.setBackgroundResource(mContext.getResources().getIdentifier(
                                "shape_circle_border_rightbottom_23ba6f", "drawable", mContext.getPackageName()));

                        isHasReadGdInfo = true;

                        mAdapter.setOpenDiscount(true);

                        sqkurl = result.getSqkurl();
                        // The savings-card entry is only ever shown here, never hidden again.
                        if (!TextUtils.isEmpty(sqkurl)) {
                            viewShengQianKa.setVisibility(View.VISIBLE);
                        }

                        //1 显示代金券
                        if (1 == result.getIs_voucher())
                            showVorucher = true;
                        else
                            showVorucher = false;

                        //1 支持奇豆
                        if (1 == result.getIsbeans())
                            showBeans = true;
                        else
                            showBeans = false;
                        // The bean row follows the server flag and the current bean count. The
                        // balance reply may not have filled that count yet; when it arrives, it
                        // repeats this check.
                        if (showBeans && TTWAppService.beans > 0) {
                            viewQiDou.setVisibility(View.VISIBLE);
                            switchQiDou.setChecked(true);
                        } else {
                            viewQiDou.setVisibility(View.GONE);
                            switchQiDou.setChecked(false);
                        }

                        // A non-zero discount id turns discount mode on with the server ratio;
                        // zero leaves discountRatio at 1.0.
                        if (result.getDiscount_id() != 0) {
                            discountId = result.getDiscount_id();
                            isOpenDiscount = true;
                            discountRatio = result.getRadio();
                        }

                        recyclerView.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();

                        // Without a discount, the totals stay as updateMoney computes them from
                        // the voucher and beans.
                        if (!isOpenDiscount) {
                            return;
                        }
                        linVoucher.setVisibility(View.GONE);

                        //有代金券功能
                        if (showVorucher) {
                            // With vouchers, the totals are computed here from the ratio and
                            // rounded. Without vouchers, the server's precomputed yuan, string and
                            // ttb amounts are shown as they are.
                            linVoucher.setVisibility(View.VISIBLE);

                            discountAmount = Util.getDiscountMoney(money, discountRatio);
                            discountAmount = halfDownDiscountAmount(discountAmount);

                            discountAmountFen = Util.getDiscountMoney(100, discountAmount) + "";
                            discountAmountTtb = Util.getDiscountMoney(TTWAppService.ttbrate, discountAmount);
                            tvDisconutMoney.setText("-￥" + Util.getDiscountMoney_Subtract(money, discountAmount) + "元");
                        } else {
                            discountAmount = result.getAmount();
                            discountAmountFen = result.getAmount_fen();
                            discountAmountTtb = result.getAmount_ttb();

                            tvDisconutMoney.setText("-￥" + result.getDiscount_amount() + "元");
                        }

                        sumMoneyTxt.setText(discountAmount + "");// 元
                        sumMoneyQibi.setText(discountAmountTtb + "");// 奇币
                        tvDisconut.setText(result.getDiscount_tips());

                        mAdapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);

                        linDiscount.setVisibility(View.VISIBLE); // 优惠信息
                        // Checking the switch runs its listener, which recomputes the totals
                        // through updateMoney whenever the state changes.
                        switchDiscount.setChecked(true);
                    }

                    @Override
                    public void onFaild(int code, String errorMsg) {
                        // On failure, payment is still unblocked, without any discount.
                        recyclerView.setVisibility(View.VISIBLE);
                        payBtn.setBackgroundResource(mContext.getResources().getIdentifier(
                                "shape_circle_border_rightbottom_23ba6f", "drawable", mContext.getPackageName()));
                        isHasReadGdInfo = true;
                    }
                });

    }



    /**
     * 打印折扣金额样例
     */
    public void logDiscountMoneySamples() {
        // Logs Util.getDiscountMoney at ratio 0.01 for every amount from 1 to 99999.
        for (int i = 1; i < 100000; i++) {
            float discountRatio = 0.01f;
            int money = i;
            Log.e("money_", Util.getDiscountMoney(money, discountRatio) + "");
        }
    }

    /**
     * 获取可用的游戏神券
     */
    private void getGameVoucherList() {
        //已经查询过代金券的信息，直接返回
        if(hasReadVoucher)
        {
            return;
        }
        hasReadVoucher = true;

        // Queries vouchers for this game, this user and sumMoney.
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", TTWAppService.getGameId(TTWSDKManager.mContext));
        params.put("uid", UserManager.getInstance(mContext).getUserInfo().uid);
        params.put("sdk_uid", UserManager.getInstance(mContext).getUserInfo().appuid);
        params.put("token", UserManager.getInstance(mContext).getUserInfo().loginToken);
        params.put("money", sumMoney);

        OkhttpRequestUtil.get(mContext, ServiceInterface.getGameVoucher, params,
                new TCallback<GameVouvher>(mContext, GameVouvher.class) {
                    @Override
                    public void onSuccess(GameVouvher result, int id) {
                        // The counts go to ChargeActivity statics, which initData, updateMoney and
                        // the voucher label click read.
                        ChargeActivity.usable_num = result.getUsable_num();
                        ChargeActivity.receive_num = result.getReceive_num();

                        if (result.getUsable_num() > 0) // 可用，优惠券
                        {
                            //选出金额最大的可用代金券
                            for (GameVouvher.Vouvher v : result.getList()) {
                                // Picks the usable voucher with the highest money. The first
                                // usable one seeds the search and ties keep the earlier one; for
                                // example, values 5, 10, 10 pick the first 10.
                                if (null == maxVoucher) {
                                    if (v.getIs_usable() == 1) {
                                        maxVoucher = v;
                                    }
                                }

                                if (v.getIs_usable() == 1 && maxVoucher != null) {
                                    if (v.getMoney() > maxVoucher.getMoney()) {
                                        maxVoucher = v;
                                    }
                                }
                            }

                            if (maxVoucher != null) {
                                if (maxVoucher.getLimit_pay() == 0) {
                                    gameVoucherTxt.setText("无门槛减" + maxVoucher.getMoney());
                                } else {
                                    gameVoucherTxt.setText("满" + maxVoucher.getLimit_pay() + "减" + maxVoucher.getMoney());
                                }

                                if(!TextUtils.isEmpty(maxVoucher.getIs_split()) && maxVoucher.getIs_split().equals("1") )
                                {
                                    gameVoucherTxt.setText(gameVoucherTxt.getText().toString() + "(可拆分)");
                                }
                                gameVoucherTxt.setTextColor(Color.parseColor("#333333"));

                                // The best voucher becomes the selected one in shared state, so
                                // updateMoney deducts it and initData labels it.
                                TTWAppService.voucherMoney = maxVoucher.getMoney();
                                TTWAppService.voucherCode = maxVoucher.getCode();
                                TTWAppService.voucherLimitMoney = maxVoucher.getLimit_pay();
                                TTWAppService.voucherIsSplit = maxVoucher.getIs_split();

                                maxVoucherCode = maxVoucher.getCode();
                                // initData runs again to redraw with the voucher; hasReadVoucher
                                // keeps it from querying again.
                                initData();
                            }
                        } else { //没有优惠券
                            // "" records that the list was read and nothing was usable, which lets
                            // initData judge the banner.
                            maxVoucherCode = "";
                            if (result.getReceive_num() > 0) // 可领取游戏券
                            {
                                gameVoucherTxt.setText(result.getReceive_num() + "张可领取");
                                gameVoucherTxt.setTextColor(Color.parseColor("#FF6600"));
                            } else {
                                gameVoucherTxt.setText("暂无可用");
                                gameVoucherTxt.setTextColor(Color.parseColor("#999999"));
                            }
                        }
                    }

                    @Override
                    public void onFaild(int code, String errorMsg) {
                    }
                });
    }

    /**
     * 判断金额的小数位是否不超过两位
     *
     * @param money
     * @return
     */
    public boolean isMoneyTrue(float money) {
        // Counts the digits after the point in the float's string form: 9.99 and 20.0 pass, while
        // 9.995 fails.
        String numStr = String.valueOf(money);
        int decimalIndex = numStr.indexOf(".");
        if (decimalIndex != -1 && (numStr.length() - decimalIndex - 1) >= 3) {
            // 小数点后至少有三位数字
            System.out.println("money 的值小数点后有三位");
            return false;
        }
        return true;
    }


    /**
     * 1、价格为0.006，四舍五入应该是0.01；而我们应该返回0.01
     * 2、 价为0.004，四舍五入应该是0.00，而我们应该返回0.01
     * <p>
     * 四舍五入价格计算
     *
     * @param money
     * @return
     */
    public float halfDownDiscountAmount(float money) {
        // Only values with three or more decimals are rounded to two, using HALF_DOWN: 12.345
        // gives 12.34 and 12.346 gives 12.35. A result of zero becomes 0.01, so a tiny positive
        // amount such as 0.004 is not charged as 0.
        String numStr = String.valueOf(money);
        int decimalIndex = numStr.indexOf(".");
        if (decimalIndex != -1 && (numStr.length() - decimalIndex - 1) >= 3) {
            // 小数点后至少有三位数字
            System.out.println("money 的值小数点后有三位");
            // Built from the printed string rather than the float, so rounding works on the digits
            // the user would see.
            BigDecimal bd = new BigDecimal(numStr).setScale(2, RoundingMode.HALF_DOWN);
            if (bd.floatValue() != 0.0) {
                return bd.floatValue();
            } else {
                return 0.01f;
            }
        }
        return money;
    }

    //扫码支付相关
    private QrCodePayBean qrCodePayBean;
    /**
     * Main-thread handler that runs both polling runnables.
     */
    private Handler mHandler;
    /**
     * Polls the order every 3000 ms and re-posts itself until the panel closes.
     */
    private Runnable m3SecondTask;
    /**
     * Posted 180000 ms after polling starts, to show the timeout overlay.
     */
    private Runnable m3MinuteTask;
    /**
     * Drives the 180-second refresh countdown; cancelled and replaced on each new order.
     */
    private CountDownTimer countDownTimer;
    /**
     * Id of the current QR order. When it is empty, pollApiEvery3Seconds does nothing.
     */
    private String orderID;

    private void initQrCodePay() {
        viewMask = findViewById(mContext.getResources().getIdentifier("view_mask",
                "id", mContext.getPackageName()));
        viewQrPayChoose = findViewById(mContext.getResources().getIdentifier("view_qr_pay_choose",
                "id", mContext.getPackageName()));
        viewQrCodeTimeOut = findViewById(mContext.getResources().getIdentifier("view_code_time_out",
                "id", mContext.getPackageName()));
        tvRefreshQrcode = (TextView) findViewById(mContext.getResources().getIdentifier("tv_refresh_qrcode",
                "id", mContext.getPackageName()));
        imgQrRefresh = (ImageView) findViewById(mContext.getResources().getIdentifier("img_qr_refresh",
                "id", mContext.getPackageName()));
        viewQrRefresh = findViewById(mContext.getResources().getIdentifier("view_qr_refresh",
                "id", mContext.getPackageName()));
        viewQrWx = findViewById(mContext.getResources().getIdentifier("view_qr_wx",
                "id", mContext.getPackageName()));
        viewQrAli = findViewById(mContext.getResources().getIdentifier("view_qr_ali",
                "id", mContext.getPackageName()));
        imgPayQrTip = (ImageView) findViewById(
                mContext.getResources().getIdentifier("img_pay_qr_tip", "id", mContext.getPackageName()));
        imgPayQrCode = (ImageView) findViewById(
                mContext.getResources().getIdentifier("img_pay_qr_code", "id", mContext.getPackageName()));
        viewQrcode = findViewById(
                mContext.getResources().getIdentifier("view_qrcode", "id", mContext.getPackageName()));
        qrBackBtn = (ImageView) findViewById(
                mContext.getResources().getIdentifier("qrBackBtn", "id", mContext.getPackageName()));

        qrBackBtn.setOnClickListener(this); // 返回按钮
        viewQrWx.setOnClickListener(this); //微信
        viewQrAli.setOnClickListener(this); //支付宝
        viewQrRefresh.setOnClickListener(this); //刷新二维码
        viewQrCodeTimeOut.setOnClickListener(this); //刷新二维码 重新获取信息
        // Both runnables check isShowQrPay first, so a post that runs after the panel closes does
        // nothing.
        mHandler = new Handler(Looper.getMainLooper());
        m3SecondTask = new Runnable() {
            @Override
            public void run() {
                if (!isShowQrPay) return;
                pollApiEvery3Seconds();
                mHandler.postDelayed(this, 3000);  // 每3秒查询一次
            }
        };
        m3MinuteTask = new Runnable() {
            @Override
            public void run() {
                // 每3分钟执行操作，停止计时器
                if (!isShowQrPay) return;
                showQrCodeTimeOut();
            }
        };
    }

    /**
     * While an order request is pending, a second call only shows a message, and it closes the
     * panel if the panel is not open yet.
     */
    private void showQrPay(int payType) {
        if (qrCodeLoading) {
            Util.toastText(mContext, "查询过快，请稍等重试");
            if (!isShowQrPay)
                hideQrPay();
            return;
        }
        qrPayType = payType;

        isShowQrPay = true;
        viewInfo.setVisibility(View.GONE);
        viewQrcode.setVisibility(View.VISIBLE);
        // With cached codes, draw the chosen one. Otherwise request a new order, whose reply calls
        // back here once the codes arrive.
        if (qrCodePayBean != null) {
            String qrContent = qrCodePayBean.getWxpay();
            viewQrWx.setBackgroundResource(mContext.getResources().getIdentifier("pay_item_stroke_green_line_bg",
                    "drawable", mContext.getPackageName()));
            viewQrAli.setBackgroundResource(mContext.getResources().getIdentifier("pay_item_stroke_fbfbfd_line_bg",
                    "drawable", mContext.getPackageName()));
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    mContext.getResources().getIdentifier("img_pay_qr_tip_wx",
                            "drawable", mContext.getPackageName()));

            // With no first code, the second is forced and the chooser hidden. With no second
            // code, the chooser is hidden and the first code stays.
            if (TextUtils.isEmpty(qrContent)) {
                qrPayType = 2;
                payType = 2;
                viewQrPayChoose.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(qrCodePayBean.getAlipay())) {
                viewQrPayChoose.setVisibility(View.GONE);
            }

            if (payType == 2) { // 选中阿里支付
                qrContent = qrCodePayBean.getAlipay();
                bitmap = BitmapFactory.decodeResource(getResources(),
                        mContext.getResources().getIdentifier("img_pay_qr_tip_zfb",
                                "drawable", mContext.getPackageName()));

                viewQrAli.setBackgroundResource(mContext.getResources().getIdentifier("pay_item_stroke_green_line_bg",
                        "drawable", mContext.getPackageName()));
                viewQrWx.setBackgroundResource(mContext.getResources().getIdentifier("pay_item_stroke_fbfbfd_line_bg",
                        "drawable", mContext.getPackageName()));
            }

            // The code is rendered 150dp square with the matching logo bitmap and set as the image
            // background.
            imgPayQrTip.setVisibility(View.GONE);
            // 生成二维码
            Bitmap qrCode = CustomQRCodeGenerator.generateQRCodeWithLogo(qrContent, DensityUtil.dip2px(mContext, 150f), bitmap);

            // 创建BitmapDrawable
            BitmapDrawable drawable = new BitmapDrawable(getResources(), qrCode);
            // 设置这个Drawable为ImageView的背景
            imgPayQrCode.setBackground(drawable);
        } else {
            // Order request: success either closes the screen, when a voucher or beans covered
            // everything, or caches the codes, redraws and starts polling.
            qrCodeLoading = true;
            QrCodeUtil.initPayData(bundle, mContext, new QrCodeUtil.CallBack() {
                @Override
                public void success(GamePayResult result) {
                    qrCodeLoading = false;
                    if (rotationAnimator != null)
                        rotationAnimator.cancel();

                    // "voucherpay" or "beanspay" means nothing is left to pay, so success is
                    // reported with money 0 and the Activity closes.
                    if ("voucherpay".equals(result.getData()) || "beanspay".equals(result.getData())) {
                        //代金券或奇豆支付成功
                        PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
                        callbackInfo.money = 0;
                        callbackInfo.msg = "充值成功";
                        if (ChargeActivity.paymentListener != null)
                            ChargeActivity.paymentListener.paymentSuccess(callbackInfo);

                        hideQrPay();
                        ((Activity) mContext).finish();
                    } else {
                        orderID = result.getOrderid();
                        qrCodePayBean = result.getCode_data();
                        showQrPay(qrPayType);
                        // 启动定时任务
                        startPollingTasks();
                        viewQrCodeTimeOut.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFaild(int code, String errorMsg) {
                    qrCodeLoading = false;
                    // A duplicate-click error keeps the panel open; any other error shows the
                    // message and closes it.
                    if (!"订单重复点击".equals(errorMsg)) {
                        Util.toastText(mContext, errorMsg + "");
                        hideQrPay();
                    }
                }
            });
            // The countdown restarts as soon as the request is sent, not when it answers.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            startCountdown(180); //180秒
        }

    }

    /**
     * Polls once more with the current order before clearing orderID, so a payment finished just
     * before closing is still reported.
     */
    private void hideQrPay() {
        pollApiEvery3Seconds();
        orderID = "";
        viewInfo.setVisibility(View.VISIBLE);
        viewQrcode.setVisibility(View.GONE);
        qrCodePayBean = null;
        isShowQrPay = false;
        stopPollingTasks();


        // Clicks the view of the last direct channel, if it is laid out, to select it again.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            View view = layoutManager.findViewByPosition(lastPayItem);
            if (view != null) {
                view.performClick();
            }
        }


        if (rotationAnimator != null)
            rotationAnimator.cancel();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    private void startPollingTasks() {
        // Removing first leaves a single polling chain, even when this is called again for a
        // refreshed code.
        stopPollingTasks();
        // 开始每3秒循环
        mHandler.post(m3SecondTask);

        // 180秒后停止每3秒循环的任务
        mHandler.postDelayed(m3MinuteTask, 180000); //180秒
    }

    private void stopPollingTasks() {
        mHandler.removeCallbacks(m3SecondTask);
        mHandler.removeCallbacks(m3MinuteTask);
    }

    /**
     * Asks QrCodeUtil for the order state. State "1" reports success with money 0, then closes the
     * panel and the Activity; failures are ignored.
     */
    private void pollApiEvery3Seconds() {
        // 查询支付结果
        if (TextUtils.isEmpty(orderID))
            return;

        QrCodeUtil.getPayRestlu(orderID, mContext, new QrCodeUtil.CallBack() {
            @Override
            public void success(GamePayResult result) {
                if (result.getState().equals("1")) {
                    PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();
                    callbackInfo.money = 0;
                    callbackInfo.msg = "充值成功";
                    if (ChargeActivity.paymentListener != null)
                        ChargeActivity.paymentListener.paymentSuccess(callbackInfo);
                    hideQrPay();
                    ((Activity) mContext).finish();
                }
            }

            @Override
            public void onFaild(int code, String errorMsg) {

            }
        });
    }

    /**
     * Timeout stops polling but keeps the panel open; the overlay's click asks for a new code once
     * the countdown allows it.
     */
    private void showQrCodeTimeOut() {
        viewQrCodeTimeOut.setVisibility(View.VISIBLE);
        stopPollingTasks(); //重置所有计时器任务
    }

    private void startCountdown(int countdown) {
        canRrfreshCode = false;

        // Ticks each second. Adding 1 to the whole seconds left makes the first tick show the full
        // count, e.g. 179600 ms left shows 180.
        countDownTimer = new CountDownTimer(countdown * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 将毫秒转换为秒，并添加1以去除误差
                int seconds = (int) (millisUntilFinished / 1000) + 1;
                // 更新倒计时文本
                tvRefreshQrcode.setText(String.format("刷新二维码%ds", seconds));
                // The mask stays visible while counting and is removed in onFinish, when refresh
                // is allowed again.
                viewMask.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                canRrfreshCode = true;
                // 倒计时结束时的操作
                tvRefreshQrcode.setText("刷新二维码");
                viewMask.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }

    /**
     * 更新扫码支付渠道的显示状态
     *
     * @param show
     */
    public void updatePayItem(boolean show) {
        // Only items whose parent_key is "qrcode_pay" are shown or hidden; every other channel
        // keeps its state.
        if (null != mAdapter && mAdapter.getmDataset() != null && mAdapter.getmDataset().size() > 0) {
            for (int i = 0; i < mAdapter.getmDataset().size(); i++) {
                if (mAdapter.getmDataset().get(i).getParent_key().equals("qrcode_pay"))//扫码支付渠道
                {
                    mAdapter.getmDataset().get(i).setShow(show);
                }
            }
        }
        mAdapter.notifyDataSetChanged();

    }
}
