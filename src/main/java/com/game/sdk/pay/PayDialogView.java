/*
 * Builds and runs an in-game payment panel. It picks a layout by channel and orientation, lists
 * the pay channels from TTWAppService.channels in a horizontal list, and shows the user, product,
 * coin balance, voucher and total. setBundle supplies the order bundle (money, productname,
 * usable_num) and fills the labels. The first setVisibility fetches discount terms once, and every
 * later call refreshes the coin balance. Totals are recomputed from the bundle amount, the static
 * voucher state in TTWAppService and the discount values whenever the discount switch flips. The
 * pay button saves the chosen method, checks real-name status on the server, writes discount
 * fields into the bundle and hands it to a channel-specific payment class, while the back button
 * reports a cancellation and finishes the host activity.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.domain.GamePayResult;
import com.game.sdk.domain.GameRealName;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.ui.ChargeActivity;
import com.game.sdk.ui.GameVoucherActivity;
import com.game.sdk.ui.RealNameDialog;
import com.game.sdk.util.Constants;
import com.game.sdk.util.DensityUtil;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.game.sdk.util.okhttputils.TCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Much of the state shown here lives in static fields of TTWAppService rather than in this view:
 * channels, ttb, ttbrate, voucherMoney, voucherCode, isHasPsd, isContinuePay and callbackUrl. The
 * discount switch clears the voucher values there.
 */
public class PayDialogView extends LinearLayout implements View.OnClickListener {
	private Context mContext;
	private ImageView payBackBtn;
	private Button payBtn;
	private RecyclerView recyclerView;
	private PayAdapter mAdapter;
	private TextView remainderTxt,commodityTxt,gameVoucherTxt,sumMoneyTxt,userNameTxt;
	private TextView sumMoneyQibi,tvDisconutMoney,tvDisconut;
	private TextView tvTitle;
	/**
	 * Order data from the caller. The keys read here are money, productname and usable_num. Before
	 * paying, key, callbackurl and the discount values are added, so this same object reaches the
	 * payment classes.
	 */
	private Bundle bundle;
	/**
	 * Order amount before any voucher or discount, copied from the bundle in initData.
	 */
	private float sumMoney;
	/**
	 * Whether the discounted price applies. It is turned on by getPayGd when the server returns a
	 * non-zero discount id, and afterwards it follows the switch.
	 */
	private boolean isOpenDiscount = false;
	/**
	 * True when the server reports is_voucher == 1. In that case discount amounts are computed
	 * locally from the voucher-reduced price instead of being taken from the server.
	 */
	private boolean showVorucher = false;
	/**
	 * Makes getPayGd run only on the first setVisibility call.
	 */
	private boolean hasReadGd = false;
	/**
	 * Server discount id, passed on under DISCOUNT_ID in the bundle; it stays 0 when no discount
	 * was offered.
	 */
	private int discountId;
	/**
	 * 折扣的钱数
	 */
	private float discountAmount;
	/**
	 * 折扣的奇币
	 */
	private float discountAmountTtb;
	/**
	 * 折扣的分数
	 */
	private String discountAmountFen;
	/**
	 * 折扣的比例
	 */
	private float discountRatio;
	/**
	 * Pixel height chosen in init for each channel and orientation.
	 */
	private int viewHeight;
	/**
	 * Static callback set from outside; here only the back button calls it, with code 2. If it is
	 * null, the resulting exception is caught and ignored.
	 */
	public static OnPaymentListener paymentListener;

	public Bundle getBundle() {
		return bundle;
	}

	/**
	 * Must be called before the view is first made visible, because setVisibility calls getPayGd,
	 * which reads the bundle's money. initData also fills the labels right away.
	 */
	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
		initData();
	}

	private LinearLayoutManager mLayoutManager;
	private View linDiscount,linQibiRemainder,linVoucher;
	private Switch switchDiscount;
	private View viewInfo;

	public PayDialogView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Chooses one of six layout resources by channel (sw, common or other) and by orientation. The
	 * layouts are looked up by name in the host package and inflated into this view itself.
	 */
	private void init(Context context) {
		mContext = context;
		int layoutId = 0;
		if(Util.isSwChannel()){
			if (Util.isScreenPORTRAIT(mContext)) {
				layoutId = context.getResources().getIdentifier("pay_sw_portrait_layout",
						"layout", mContext.getPackageName());
				viewHeight = DensityUtil.dip2px(mContext, 340);
			}else {
				layoutId = context.getResources().getIdentifier("pay_sw_landscape_layout",
						"layout", mContext.getPackageName());
				viewHeight = DensityUtil.dip2px(mContext, 290);
			}
		}else if (Util.isCommonChannel()){
			if (Util.isScreenPORTRAIT(mContext)) {
				layoutId = context.getResources().getIdentifier("pay_common_portrait_layout",
						"layout", mContext.getPackageName());
				viewHeight = DensityUtil.dip2px(mContext, 300);
			}else {
				layoutId = context.getResources().getIdentifier("pay_common_landscape_layout",
						"layout", mContext.getPackageName());
				viewHeight = DensityUtil.dip2px(mContext, 265);
			}
		}else {
			if (Util.isScreenPORTRAIT(mContext)) {
				layoutId = context.getResources().getIdentifier("pay_portrait_layout",
						"layout", mContext.getPackageName());
				viewHeight = DensityUtil.dip2px(mContext, 365);
			}else {
				layoutId = context.getResources().getIdentifier("pay_landscape_layout",
						"layout", mContext.getPackageName());
				viewHeight = DensityUtil.dip2px(mContext, 300);
			}
		}
		// The field initializers for payItemWidth and payItemHeight run before the constructor
		// body, so the values set here are not reset to 0 afterwards.
		payItemWidth = Util.isScreenPORTRAIT(mContext) ?
				DensityUtil.dip2px(mContext,78) : DensityUtil.dip2px(mContext,74);
		payItemHeight = Util.isScreenPORTRAIT(mContext) ?
				DensityUtil.dip2px(mContext,68) : DensityUtil.dip2px(mContext,65);
		LayoutInflater.from(mContext).inflate(layoutId, this);
		initWidget();
	}
	private int payItemWidth = 0;
	private int payItemHeight = 0;
	/**
	 * Finds every child view by resource name, wires listeners and the adapter, and styles the
	 * title and pay button per channel. The inflated layout must contain each id looked up here,
	 * because findViewById returns null otherwise and the calls that follow on it throw.
	 */
	private void initWidget() {
		int switchId = mContext.getResources().getIdentifier("switch_discount",
				"id", mContext.getPackageName());
		switchDiscount = (Switch) findViewById(switchId);
		int switchTrackId = mContext.getResources().getIdentifier("bzsdk_switch_setting_circle_selector_shanwan",
				"drawable", mContext.getPackageName());
		switchDiscount.setTrackResource(switchTrackId);
		  /*
		  滑块下面的背景，我们默认的是采用打开与关闭的drawable实现一个selector
		  */

		int tvDisconutMoneyId = mContext.getResources().getIdentifier("tv_disconut_money",
				"id", mContext.getPackageName());
		tvDisconutMoney = (TextView) findViewById(tvDisconutMoneyId);
		int tvDisconutId = mContext.getResources().getIdentifier("tv_disconut",
				"id", mContext.getPackageName());
		tvDisconut = (TextView) findViewById(tvDisconutId);

		int titleId = mContext.getResources().getIdentifier("tv_pay_title",
				"id", mContext.getPackageName());
		tvTitle = (TextView) findViewById(titleId);

		int payBackBtnId = mContext.getResources().getIdentifier("payBackBtn",
				"id", mContext.getPackageName());
		payBackBtn = (ImageView) findViewById(payBackBtnId);

		int userNameTxtId = mContext.getResources().getIdentifier("userNameTxt",
				"id", mContext.getPackageName());
		userNameTxt = (TextView) findViewById(userNameTxtId);

		int linQibiRemainderId = mContext.getResources().getIdentifier("lin_qibi_remainder",
				"id", mContext.getPackageName());
		linQibiRemainder = (View) findViewById(linQibiRemainderId);

		int viewInfoId = mContext.getResources().getIdentifier("view_info",
				"id", mContext.getPackageName());
		viewInfo = (View) findViewById(viewInfoId);

		int linDiscountId = mContext.getResources().getIdentifier("lin_discount",
				"id", mContext.getPackageName());
		linDiscount = (View) findViewById(linDiscountId);

		int linVoucherId = mContext.getResources().getIdentifier("lin_voucher",
				"id", mContext.getPackageName());
		linVoucher = (View) findViewById(linVoucherId);

		int remainderTxtId = mContext.getResources().getIdentifier("remainderTxt",
				"id", mContext.getPackageName());
		remainderTxt = (TextView) findViewById(remainderTxtId);

		int commodityTxtId = mContext.getResources().getIdentifier("commodityTxt",
				"id", mContext.getPackageName());
		commodityTxt = (TextView) findViewById(commodityTxtId);

		int gameVoucherTxtId = mContext.getResources().getIdentifier("gameVoucherTxt",
				"id", mContext.getPackageName());
		gameVoucherTxt = (TextView) findViewById(gameVoucherTxtId);

		int sumMoneyTxtId = mContext.getResources().getIdentifier("sumMoneyTxt",
				"id", mContext.getPackageName());
		sumMoneyTxt = (TextView) findViewById(sumMoneyTxtId);

		int sumMoneyQibiId = mContext.getResources().getIdentifier("sumMoneyQibi",
				"id", mContext.getPackageName());
		sumMoneyQibi = (TextView) findViewById(sumMoneyQibiId);

		int recyclerViewId = mContext.getResources().getIdentifier("recyclerView",
				"id", mContext.getPackageName());
		recyclerView = (RecyclerView) findViewById(recyclerViewId);

		int payBtnId = mContext.getResources().getIdentifier("payBtn",
				"id", mContext.getPackageName());
		payBtn = (Button) findViewById(payBtnId);

		// Kept hidden until getPayGd answers; that call then sizes the list to the number of
		// channels and shows it.
		recyclerView.setVisibility(GONE);

		// Clicks on these three views all go to onClick, which tells them apart by id.
		remainderTxt.setOnClickListener(this);
		payBackBtn.setOnClickListener(this);
		payBtn.setOnClickListener(this);

		// Vertical margins of the discount row differ by channel and orientation; for example,
		// common portrait gets 10dp above and 5dp below.
		LinearLayout.LayoutParams LayoutParams = (LinearLayout.LayoutParams)linDiscount.getLayoutParams();
		if(Util.isSwChannel()){
			if (Util.isScreenPORTRAIT(mContext)) {
				LayoutParams.setMargins(0, DensityUtil.dip2px(mContext, 8),
						0, DensityUtil.dip2px(mContext, 5));
			}else {
				LayoutParams.setMargins(0, DensityUtil.dip2px(mContext, 4),
						0, DensityUtil.dip2px(mContext, 4));
			}
		}else if (Util.isCommonChannel()){
			if (Util.isScreenPORTRAIT(mContext)) {
				LayoutParams.setMargins(0, DensityUtil.dip2px(mContext, 10),
						0, DensityUtil.dip2px(mContext, 5));
			}else {
				LayoutParams.setMargins(0, DensityUtil.dip2px(mContext, 4),
						0, DensityUtil.dip2px(mContext, 4));
			}
		}else {
			if (Util.isScreenPORTRAIT(mContext)) {
				LayoutParams.setMargins(0, DensityUtil.dip2px(mContext, 8),
						0, DensityUtil.dip2px(mContext, 5));
			}else {
				LayoutParams.setMargins(0, DensityUtil.dip2px(mContext, 2),
						0, DensityUtil.dip2px(mContext, 4));
			}
		}
		linDiscount.setLayoutParams(LayoutParams);
		int selectId = 0;

		int channelsSize = TTWAppService.channels.size();
		// The sw channel hides the balance row and uses the yellow button with dark text. The
		// others use the green button with white text, and of those only the non-common channel
		// shows the balance row.
		if(Util.isSwChannel()){
			tvTitle.setText("闪玩充值中心");
			linQibiRemainder.setVisibility(GONE);
			payBtn.setTextColor(Color.parseColor("#333333"));
			selectId = mContext.getResources().getIdentifier("shape_corner_20dp_yellow_sel",
					"drawable", mContext.getPackageName());
			payBtn.setBackgroundResource(selectId);
		}else {
			if(Util.isCommonChannel()) {
				tvTitle.setText("充值中心");
				linQibiRemainder.setVisibility(GONE);
			}else {
				tvTitle.setText("7723充值中心");
				linQibiRemainder.setVisibility(VISIBLE);
			}
			payBtn.setTextColor(Color.parseColor("#FFFFFF"));
			selectId = mContext.getResources().getIdentifier("shape_corner_20dp_green_sel",
					"drawable", mContext.getPackageName());
			payBtn.setBackgroundResource(selectId);
		}
		mLayoutManager = new LinearLayoutManager(getContext());
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		// The adapter shares the TTWAppService.channels list, so click positions index that same
		// list below.
		mAdapter = new PayAdapter(mContext,TTWAppService.channels);
		recyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickLitener(new PayAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				String viewId = "payItemCB";
				int rbId = mContext.getResources().getIdentifier(viewId,
						"id", mContext.getPackageName());
				View viewRb = view.findViewById(rbId);

				// Outside the sw channel, a click toggles the clicked item's payItemCB check mark.
				// The coin total is shown only when that channel's parent_key contains ttb, and
				// with the discount on it is refreshed from discountAmountTtb.
				if(!Util.isSwChannel()){
					if (viewRb.getVisibility()==View.GONE){
						viewRb.setVisibility(View.VISIBLE);
					}else if (viewRb.getVisibility()==View.VISIBLE){
						viewRb.setVisibility(View.GONE);
					}

					if (TTWAppService.channels.get(position).getParent_key().contains("ttb")){
						sumMoneyQibi.setVisibility(VISIBLE);
						if (isOpenDiscount){
							sumMoneyQibi.setText(" (" +discountAmountTtb+"奇币)");
						}
					}else {
						sumMoneyQibi.setVisibility(GONE);
					}
				}
			}
		});

		// Restores the last method saved by onClick. The coin label is shown when the saved method
		// text contains the coin name, and the list scrolls to the saved position (0 when nothing
		// is saved). The scroll is repeated on every setVisibility.
		SharedPreferences preferences = mContext.getSharedPreferences(Constants.CONFIG,
				Context.MODE_PRIVATE);
		String payModel = preferences.getString(Constants.PAY_MODEL, "");
		if (payModel.contains("奇币")){
			sumMoneyQibi.setVisibility(VISIBLE);
		}else {
			sumMoneyQibi.setVisibility(GONE);
		}
		int payPosition = preferences.getInt(Constants.PAY_POSITION, 0);
		recyclerView.smoothScrollToPosition(payPosition);
		// Recomputes the shown totals whenever the switch changes state, including the change made
		// by setChecked(true) in getPayGd. The adapter is also told the new discount state.
		switchDiscount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isOpenDiscount = isChecked;
				int money = 0;
				mAdapter.setOpenDiscount(isChecked);
				// Turning the discount on hides the voucher row. When vouchers cannot be combined,
				// the chosen voucher in TTWAppService is cleared and the label falls back to the
				// available count: ChargeActivity.usable_num when non-zero, otherwise the bundle's
				// value.
				if (isChecked){
					linVoucher.setVisibility(GONE);
					tvDisconut.setVisibility(View.VISIBLE);
					tvDisconutMoney.setVisibility(View.VISIBLE);
					if (!showVorucher){
						TTWAppService.voucherMoney = 0;
						TTWAppService.voucherCode = "";
						if (TextUtils.isEmpty(TTWAppService.voucherCode)){
							if (ChargeActivity.usable_num != 0){
								gameVoucherTxt.setText(ChargeActivity.usable_num + "张可用");
							}else {
								gameVoucherTxt.setText(bundle.getInt("usable_num") + "张可用");
							}
						}
					}
					// When vouchers may be combined, the row comes back and the discount is
					// recomputed on the voucher-reduced amount. For example, money 30 with a
					// voucher of 10 gives 20, and with a voucher of 50 gives 0. Without vouchers,
					// the amounts from getPayGd are kept.
					if (showVorucher){
						linVoucher.setVisibility(View.VISIBLE);
						money = bundle.getInt("money");
						if (TTWAppService.voucherMoney != 0) {
							if (money >= TTWAppService.voucherMoney) {
								money = money - TTWAppService.voucherMoney;
							}else {
								money = 0;
							}
						}
						discountAmount = Util.getDiscountMoney(money,discountRatio);
						discountAmountFen = "" + Util.getDiscountMoney(100, discountAmount);
						discountAmountTtb = Util.getDiscountMoney(TTWAppService.ttbrate,discountAmount);
						String discountMoneyPrice = Util.getDiscountMoney_Subtract(money, discountAmount);
						tvDisconutMoney.setText("-￥"+discountMoneyPrice+"元");
					}
					sumMoneyTxt.setText(""+discountAmount);
					sumMoneyQibi.setText(" (" +discountAmountTtb+"奇币)");
					return;
				}
				// Turning it off hides the discount labels and shows the total after voucher
				// deduction. The coin figure is money times ttbrate, so 20 at a rate of 10 shows
				// 200.
				tvDisconut.setVisibility(View.INVISIBLE);
				tvDisconutMoney.setVisibility(View.INVISIBLE);
				// The balance row returns only for channels that are neither sw nor common; the
				// voucher row returns for every channel except common.
				if (!Util.isSwChannel() && !Util.isCommonChannel()){
					linQibiRemainder.setVisibility(VISIBLE);
				}
				if(!Util.isCommonChannel()){
					linVoucher.setVisibility(VISIBLE);
				}
				money = bundle.getInt("money");
				if (TTWAppService.voucherMoney != 0) {
					if (money >= TTWAppService.voucherMoney) {
						money = money - TTWAppService.voucherMoney;
					}else {
						money = 0;
					}
				}
				sumMoneyTxt.setText(""+money);
				sumMoneyQibi.setText(" (" +money*TTWAppService.ttbrate+"奇币)");
			}
		});
	}
	/**
	 * Does nothing unless a user is logged in. It fills the name, coin balance, product and
	 * voucher labels, starts the password-status request and recomputes the total. It runs again
	 * from setVisibility after each balance refresh.
	 */
	private void initData() {
		if (UserManager.getInstance(mContext).checkLogin()) {
			userNameTxt.setText(UserManager.getInstance(mContext).getUserInfo().username);
			postHasPsd();
			remainderTxt.setText(TTWAppService.ttb + "奇币");
			commodityTxt.setText(bundle.getString("productname"));
			// With no voucher chosen, the label shows the available count; with one chosen, it
			// shows the deduction, e.g. -10 元.
			if (TextUtils.isEmpty(TTWAppService.voucherCode)){
				if (ChargeActivity.usable_num != 0){
					gameVoucherTxt.setText(ChargeActivity.usable_num + "张可用");
				}else {
					gameVoucherTxt.setText(bundle.getInt("usable_num") + "张可用");
				}
			}else {
				gameVoucherTxt.setText("-" + TTWAppService.voucherMoney + " 元");
			}

			// Opens the voucher picker in a new task, passing the order amount and an empty url.
			gameVoucherTxt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext, GameVoucherActivity.class);
					intent.putExtra("url","");
					intent.putExtra("money",bundle.getInt("money"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});

			int finalMoney = bundle.getInt("money");
			sumMoney = finalMoney;
			// The voucher is subtracted but never below zero: 30 with a 10 voucher gives 20, and
			// 30 with a 50 voucher gives 0.
			if (TTWAppService.voucherMoney != 0) {
				if (finalMoney >= TTWAppService.voucherMoney) {
					finalMoney = finalMoney - TTWAppService.voucherMoney;
				}else {
					finalMoney = 0;
				}
			}
			// In discount mode with vouchers allowed, the discount is recomputed on the reduced
			// amount; otherwise the server amounts stored by getPayGd are shown unchanged. The
			// saving label is derived from finalMoney and discountAmount through
			// Util.getDiscountMoney_Subtract.
			if (isOpenDiscount) {
				if (showVorucher) {
					discountAmount = Util.getDiscountMoney(finalMoney,discountRatio);
					discountAmountFen = "" + Util.getDiscountMoney(100, discountAmount);
					discountAmountTtb = Util.getDiscountMoney(TTWAppService.ttbrate,discountAmount);
				}
				sumMoneyTxt.setText("" + discountAmount);
				sumMoneyQibi.setText(" (" +discountAmountTtb+"奇币)");
				String discountMoneyPrice = Util.getDiscountMoney_Subtract(finalMoney, discountAmount);
				tvDisconutMoney.setText("-￥"+discountMoneyPrice+"元");
			}else {
				sumMoneyTxt.setText("" + finalMoney);
				sumMoneyQibi.setText(" (" +finalMoney*TTWAppService.ttbrate+"奇币)");
			}
		}
	}


	/**
	 * Asks the server whether the user has set a coin payment password and stores the answer in
	 * TTWAppService.isHasPsd. A failed request stores "0", so the ttb path then goes straight to
	 * QibiPay without the password dialog.
	 */
	private void postHasPsd() {
		Map<String, Object> params = new HashMap<>();
		params.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));
		params.put("sdk_uid", UserManager.getInstance(mContext).getUserInfo().appuid);
		params.put("token", UserManager.getInstance(mContext).getUserInfo().loginToken);
		params.put("username",UserManager.getInstance(mContext).getUserInfo().username);
		OkhttpRequestUtil.post(mContext, ServiceInterface.postQibiPsd, params, new TCallback<GamePayResult>(mContext, GamePayResult.class) {
			@Override
			public void onSuccess(GamePayResult gamePayResult, int id) {
				TTWAppService.isHasPsd = gamePayResult.getIsset();
			}
			@Override
			public void onFaild(int code, String msg) {
				TTWAppService.isHasPsd = "0";
			}
		});
	}

	@Override
	public void onClick(View v) {

		// Every click first needs a network connection and a non-null bundle; otherwise a toast is
		// shown and nothing else happens.
		if (!Util.isNetWorkConneted(mContext)) {
			Util.toastText(mContext,"网络连接错误，请检查当前网络状态！");
			return;
		}

		if (bundle == null) {
			Util.toastText(mContext,"支付bundle不能为空！");
			return;
		}
		// The balance label opens the top-up web page, but only for a logged-in user whose user
		// info is present.
		if (v.getId() == remainderTxt.getId()) {
			if (UserManager.getInstance(mContext).checkLogin() && UserManager.getInstance(mContext).getUserInfo() != null) {
				Util.toFloatWebActivity(mContext, "奇币充值",Constants.URL_Chong_Zhi);
			}else {
				Util.toastText(mContext, "账号已掉线,请重新登录!");
			}
		}
		// Back counts as a cancelled payment. The listener gets code 2 with the order amount, a
		// cancel event is logged with game id, name, product and amount, and the host is finished,
		// so mContext must be an Activity.
		if (v.getId() == payBackBtn.getId()) {
			PaymentErrorMsg msg = new PaymentErrorMsg();
			msg.code=2;
			msg.msg="支付取消";
			msg.money=bundle.getInt("money");
			try {
				paymentListener.paymentError(msg);
			}catch (Exception  e){}
			JSONObject object =new JSONObject();
			try {
				if(!TextUtils.isEmpty(TTWAppService.getGameId(TTWSDKManager.mContext))) {//判断游戏ID是否为空
					object.put("gameId", Integer.parseInt(TTWAppService.getGameId(TTWSDKManager.mContext)));//游戏ID
				}
				//游戏名称
				object.put("gameName", Util.getCurrentApplicationName(mContext));
				object.put("productName", bundle.getString("productname"));//商品名称
				object.put("money", bundle.getInt("money")+"");//充值金额
			} catch (JSONException e) {
				e.printStackTrace();
			}
			AppLog.onEventV3("onEventChargeCancel", object);
			((Activity) mContext).finish();
			return;
		}
		if (v.getId() == payBtn.getId()) {
			// Paying needs a channel item currently selected in the adapter.
			if (mAdapter.getCurrentViewHolder()==null){
				Util.toastText(mContext, "请选择要支付的方式！");
				return;
			}
			// Disabled while the real-name request is pending so repeated taps send no further
			// requests. Every path below that ends the attempt enables it again.
			payBtn.setEnabled(false);
			String parent_key = mAdapter.getCurrentViewHolder().parent_key;
			String key = mAdapter.getCurrentViewHolder().key;
			String clent_flag = mAdapter.getCurrentViewHolder().clent_flag;
			int position = mAdapter.getCurrentViewHolder().getPosition();
			String payModel = mAdapter.getCurrentViewHolder().textView.getText().toString();
			String callbackurl = mAdapter.getCurrentViewHolder().callbackurl;
			// The chosen item's key and callback URL go into the bundle and
			// TTWAppService.callbackUrl. The method text and position are saved so the next panel
			// restores them.
			TTWAppService.callbackUrl = callbackurl;
			bundle.putString("key", key);
			bundle.putString("callbackurl",callbackurl);

			SharedPreferences.Editor editor = mContext.getSharedPreferences(Constants.CONFIG,
					Context.MODE_PRIVATE).edit();
			editor.putString(Constants.PAY_MODEL, payModel);
			editor.putInt(Constants.PAY_POSITION, position);
			editor.commit();
			Map<String, String> map = new HashMap<>();
			map.put("gameId", TTWAppService.getGameId(TTWSDKManager.mContext));//游戏ID
			//游戏名称
			map.put("gameName", Util.getCurrentApplicationName(mContext));
			map.put("productName", bundle.getString("productname"));//商品名称
			map.put("money", bundle.getInt("money")+"");//充值金额
			MobclickAgent.onEvent(mContext, "onEventChargeGame", map);

			UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
			Map<String, Object> params = new HashMap<>();
			params.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));
			params.put("username",userInfo.username);
			params.put("flag","2");
			// Real-name check sent with flag 2; its answer decides between showing the
			// verification dialog and starting the payment.
			OkhttpRequestUtil.get(mContext, ServiceInterface.isGameRealName, params, new TCallback<GameRealName>(mContext, GameRealName.class) {
				@Override
				public void onFaild(int code, String errorMsg) {
					try{
						Util.toastText(mContext,""+errorMsg);
					}catch (Exception e){}
					payBtn.setEnabled(true);
				}

				@Override
				public void onSuccess(GameRealName gameRealName, int id) {
					// is_auth "1" means verification must come first: the dialog is shown with the
					// server's skip flag, page and text, and no payment starts.
					if ("1".equals(gameRealName.getIs_auth())){
						int styleRes = mContext.getResources().getIdentifier("BzsdkDialogThemeTransparent",
								"style", mContext.getPackageName());
						RealNameDialog realNameDialog = new RealNameDialog(mContext, "2",gameRealName.getIs_skip(),
								gameRealName.getWeb(),gameRealName.getAuth_text(),
								UserManager.getInstance(mContext).getUserInfo().loginToken,styleRes);
						realNameDialog.show();
					}else {
						JSONObject   object =new JSONObject();
						try {
							if(!TextUtils.isEmpty(TTWAppService.getGameId(TTWSDKManager.mContext))) {//判断游戏ID是否为空
								object.put("gameId", Integer.parseInt(TTWAppService.getGameId(TTWSDKManager.mContext)));//游戏ID
							}
							//游戏名称
							object.put("gameName", Util.getCurrentApplicationName(mContext));
							object.put("productName", bundle.getString("productname"));//商品名称
							object.put("money", bundle.getInt("money")+"");//充值金额
						} catch (JSONException e) {
							e.printStackTrace();
						}

						AppLog.onEventV3("onEventChargeGame", object);
						// Discount state and amounts travel in the bundle to whichever payment
						// class is built below.
						bundle.putBoolean(Constants.IS_OPEN_DISCOUNT,isOpenDiscount);
						bundle.putInt(Constants.DISCOUNT_ID,discountId);
						bundle.putFloat(Constants.DISCOUNT_AMOUT,discountAmount);
						bundle.putString(Constants.DISCOUNT_AMOUT_FEN,discountAmountFen);
						bundle.putFloat(Constants.DISCOUNT_AMOUT_TTB,discountAmountTtb);
						// clent_flag "1" sends every channel through H5Pay; otherwise parent_key
						// picks the handler. Building the handler with the bundle is the whole
						// dispatch, since nothing else is called on it here, and an unknown
						// parent_key starts nothing.
						if ("1".equals(clent_flag)) {
							H5Pay h5Pay = new H5Pay(mContext, bundle);
						}else {
							switch (parent_key) {
								case "alipay":
									AliPay aliPay = new AliPay(mContext, bundle);
									break;
								case "nowpay":
									if (Util.isSwChannel()){
										NowPay nowPay = new NowPay(mContext, bundle);
									}else {
										// Outside the sw channel, a nowpay key containing weixin,
										// like the wxpay channel below, requires the package
										// com.tencent.mm to be installed.
										if (key.contains("weixin")) {
											if (!Util.checkPackage(mContext, "com.tencent.mm")) {
												Util.toastText(mContext, "您未安装微信客户端");
												payBtn.setEnabled(true);
												return;
											}
										}
										NowPay nowPay = new NowPay(mContext, bundle);
									}
									break;
								case "ttb":
									// Coin cost without discount: the shown total is cast to int
									// before it is multiplied by ttbrate, so 12.9 at a rate of 10
									// costs 120. With the discount on, discountAmountTtb is used
									// as is.
									float ttbCost = !isOpenDiscount?(int) Float.valueOf(sumMoneyTxt.getText().toString()).floatValue() * TTWAppService.ttbrate:discountAmountTtb;
									// A cost above the current balance TTWAppService.ttb stops
									// here with a toast.
									if (ttbCost> TTWAppService.ttb) {
										Util.toastText(mContext, "貌似奇币不够！快去充值吧，骚年!");
										payBtn.setEnabled(true);
										return;
									}else {
										// A user with a coin password ("1") confirms in
										// QibiPayDialog; anyone else pays through QibiPay
										// directly.
										if ("1".equals(TTWAppService.isHasPsd)){
											int styleResId = mContext.getResources().getIdentifier("BzsdkPayDialogThemeTransparent",
													"style", mContext.getPackageName());
											QibiPayDialog mQibiPayDialog = new QibiPayDialog(mContext,styleResId,bundle);
											// Returning false leaves every key event to the
											// dialog's default handling.
											mQibiPayDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
												@Override
												public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

													return false;
												}
											});
											mQibiPayDialog.show();
										}else {
											QibiPay qibiPay = new QibiPay(mContext, bundle);
										}
									}
									break;
								case "wxpay":
									if (Util.isSwChannel()){
										H5PayWeixin h5PayWeixin = new H5PayWeixin(mContext, bundle);
									}else {
										if (!Util.checkPackage(mContext, "com.tencent.mm")) {
											Util.toastText(mContext, "您未安装微信客户端");
											payBtn.setEnabled(true);
											return;
										}
										H5PayWeixin h5PayWeixin = new H5PayWeixin(mContext, bundle);
									}
									break;
							}
						}
					}
					// Reached after the verification dialog or a started payment, so the button is
					// usable again either way.
					payBtn.setEnabled(true);
				}
			});
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (recyclerView != null) {
			SharedPreferences preferences = mContext.getSharedPreferences(Constants.CONFIG,
					Context.MODE_PRIVATE);
			int payPosition = preferences.getInt(Constants.PAY_POSITION, 0);
			recyclerView.smoothScrollToPosition(payPosition);
		}
		if(!hasReadGd){
			hasReadGd = true;
			getPayGd();
		}
		Map<String, Object> params = new HashMap<>();
		params.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));
		params.put("sdk_uid", UserManager.getInstance(mContext).getUserInfo().appuid);
		params.put("token", UserManager.getInstance(mContext).getUserInfo().loginToken);
		params.put("username",UserManager.getInstance(mContext).getUserInfo().username);
		// A successful balance refresh updates TTWAppService.ttb and redraws through initData. If
		// isContinuePay contains "2", it is reset to "1" and the payment starts again with the
		// selected item. This repeats the pay-button dispatch without the real-name check or the
		// button lock.
		OkhttpRequestUtil.get(mContext, ServiceInterface.getGameTTB, params, new TCallback<GamePayResult>(mContext, GamePayResult.class) {
			@Override
			public void onSuccess(GamePayResult gamePayResult, int id) {
				TTWAppService.ttb = gamePayResult.getTtb();
				initData();
				if (TTWAppService.isContinuePay.contains("2")) {
					TTWAppService.isContinuePay = "1";
					String parent_key = mAdapter.getCurrentViewHolder().parent_key;
					String key = mAdapter.getCurrentViewHolder().key;
					String clent_flag = mAdapter.getCurrentViewHolder().clent_flag;
					int position = mAdapter.getCurrentViewHolder().getPosition();
					String payModel = mAdapter.getCurrentViewHolder().textView.getText().toString();
					String callbackurl = mAdapter.getCurrentViewHolder().callbackurl;
					TTWAppService.callbackUrl = callbackurl;
					bundle.putString("key", key);
					bundle.putString("callbackurl", callbackurl);
					SharedPreferences.Editor editor = mContext.getSharedPreferences(Constants.CONFIG,
							Context.MODE_PRIVATE).edit();
					editor.putString(Constants.PAY_MODEL, payModel);
					editor.putInt(Constants.PAY_POSITION, position);
					editor.commit();
					Map<String, String> map = new HashMap<>();
					map.put("gameId", TTWAppService.getGameId(TTWSDKManager.mContext));//游戏ID
					//游戏名称
					map.put("gameName", Util.getCurrentApplicationName(mContext));
					map.put("productName", bundle.getString("productname"));//商品名称
					map.put("money", bundle.getInt("money") + "");//充值金额
					MobclickAgent.onEvent(mContext, "onEventChargeGame", map);
					if ("1".equals(clent_flag)) {
						H5Pay h5Pay = new H5Pay(mContext, bundle);
					} else {
						switch (parent_key) {
							case "alipay":
								AliPay aliPay = new AliPay(mContext, bundle);
								break;
							case "nowpay":
								if (Util.isSwChannel()) {
									NowPay nowPay = new NowPay(mContext, bundle);
								} else {
									if (key.contains("weixin")) {
										if (!Util.checkPackage(mContext, "com.tencent.mm")) {
											Util.toastText(mContext, "您未安装微信客户端");
											return;
										}
									}
									NowPay nowPay = new NowPay(mContext, bundle);
								}
								break;
							case "ttb":
								// Same coin cost rule as in onClick: the truncated shown total
								// times ttbrate, or discountAmountTtb when the discount is on.
								float ttbCost = !isOpenDiscount ? (int) Float.valueOf(sumMoneyTxt.getText().toString()).floatValue() * TTWAppService.ttbrate : discountAmountTtb;
								if (ttbCost > TTWAppService.ttb) {
									Util.toastText(mContext, "貌似奇币不够！快去充值吧，骚年!");
									return;
								} else {
									// This path tests the password flag with contains("1"), while
									// onClick uses equals.
									if (TTWAppService.isHasPsd.contains("1")) {
										int styleResId = mContext.getResources().getIdentifier("BzsdkPayDialogThemeTransparent",
												"style", mContext.getPackageName());
										QibiPayDialog mQibiPayDialog = new QibiPayDialog(mContext, styleResId, bundle);
										mQibiPayDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
											@Override
											public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
												return false;
											}
										});
										mQibiPayDialog.show();
									} else {
										QibiPay qibiPay = new QibiPay(mContext, bundle);
									}
								}
								break;
							case "wxpay":
								if (Util.isSwChannel()) {
									H5PayWeixin h5PayWeixin = new H5PayWeixin(mContext, bundle);
								} else {
									if (!Util.checkPackage(mContext, "com.tencent.mm")) {
										Util.toastText(mContext, "您未安装微信客户端");
										return;
									}
									H5PayWeixin h5PayWeixin = new H5PayWeixin(mContext, bundle);
								}
								break;
						}
					}
				}
			}

			// On failure the previous balance and labels stay as they were.
			@Override
			public void onFaild(int code, String errorMsg) {
			}
		});
	}

	/**
	 * Returns the label the package manager reports for this context's own package, cast to
	 * String.
	 */
	private String getCurrentApplicationName(Context context) {
		ApplicationInfo applicationInfo = null;
		PackageManager packageManager = null;
		try {
			packageManager = context.getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return (String) packageManager.getApplicationLabel(applicationInfo);
	}


	/**
	 * 获取优惠信息
	 */
	private void getPayGd() {
		// Asks the server for a discount on this order's amount. Both outcomes size the list to
		// itemCount × payItemWidth and show it; for example, 4 channels in portrait give 4 × 78dp
		// converted to pixels.
		int money = bundle.getInt("money");
		Map<String, Object> params = new HashMap<>();
		params.put("gameid", TTWAppService.getGameId(TTWSDKManager.mContext));
		params.put("amount", money);
		OkhttpRequestUtil.get(mContext, ServiceInterface.getPayGd, params, new TCallback<GamePayResult>(mContext, GamePayResult.class) {
			@Override
			public void onFaild(int code, String errorMsg) {
				// Without an answer, no discount row is shown and the totals from initData stay.
				LinearLayout.LayoutParams gridLP = (LinearLayout.LayoutParams)recyclerView.getLayoutParams();
				gridLP.width = mAdapter.getItemCount() * payItemWidth;
				gridLP.height = payItemHeight;
				recyclerView.setLayoutParams(gridLP);
				recyclerView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(GamePayResult gamePayResult, int id) {
				// The adapter is put into discount mode before the answer is checked, even when no
				// discount comes back.
				mAdapter.setOpenDiscount(true);
				if (1 == gamePayResult.getIs_voucher()) {
					showVorucher = true;
				} else {
					showVorucher = false;
				}
				// A discount id of 0 leaves isOpenDiscount as it was. While it is false, the list
				// is shown undiscounted and the method returns.
				if (gamePayResult.getDiscount_id() != 0) {
					discountId = gamePayResult.getDiscount_id();
					isOpenDiscount = true;
					discountRatio = gamePayResult.getRadio();
				}
				if (!isOpenDiscount) {
					recyclerView.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams gridLP = (LinearLayout.LayoutParams)recyclerView.getLayoutParams();
					gridLP.width = mAdapter.getItemCount() * payItemWidth;
					gridLP.height = payItemHeight;
					recyclerView.setLayoutParams(gridLP);
					mAdapter.notifyDataSetChanged();
					return;
				}
				// With vouchers allowed, the discount is computed locally from the full order
				// amount; the switch listener and initData later apply the voucher-reduced amount.
				// Otherwise the server's amount, fen amount, coin amount and saving are used as
				// given.
				if(showVorucher){
					linVoucher.setVisibility(VISIBLE);
					discountRatio = gamePayResult.getRadio();
					discountAmount = Util.getDiscountMoney(money,discountRatio);
					discountAmountFen = "" + Util.getDiscountMoney(100, discountAmount);
					discountAmountTtb = Util.getDiscountMoney(TTWAppService.ttbrate,discountAmount);
					String discountMoneyPrice = Util.getDiscountMoney_Subtract(money, discountAmount);
					tvDisconutMoney.setText("-￥"+discountMoneyPrice+"元");
				}else {
					discountAmount = gamePayResult.getAmount();
					discountAmountFen = gamePayResult.getAmount_fen();
					discountAmountTtb = gamePayResult.getAmount_ttb();
					tvDisconutMoney.setText("-￥"+gamePayResult.getDiscount_amount()+"元");
				}
				sumMoneyTxt.setText(""+discountAmount);
				sumMoneyQibi.setText(" (" +discountAmountTtb+"奇币)");
				tvDisconut.setText(gamePayResult.getDiscount_tips());
				mAdapter.notifyDataSetChanged();
				LinearLayout.LayoutParams gridLP = (LinearLayout.LayoutParams)recyclerView.getLayoutParams();
				gridLP.width = mAdapter.getItemCount() * payItemWidth;
				gridLP.height = payItemHeight;
				recyclerView.setLayoutParams(gridLP);
				recyclerView.setVisibility(View.VISIBLE);
				// Shows the discount row and turns the switch on. If it was off, the switch
				// listener then recomputes the totals with the current voucher state.
				linDiscount.setVisibility(VISIBLE);
				switchDiscount.setChecked(true);
			}
		});
	}

	/**
	 * Writes Util.getDiscountMoney at ratio 0.01 to the error log under tag money_ for each whole
	 * amount from 1 to 99,999, giving 99,999 lines per call.
	 */
	public void logDiscountMoneySamples(){
		for (int i=1;i<100000;i++){
			Log.e("money_",""+Util.getDiscountMoney(i,0.01f));
		}
	}
}
