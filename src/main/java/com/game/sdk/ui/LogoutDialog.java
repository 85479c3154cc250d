/*
 * Asks the player to confirm leaving with a non-cancelable dialog that has transparent system bars
 * and continue and exit buttons colored by channel. Exit dismisses the dialog and then hands the
 * stored OnLogoutListener to TTWSDKManager.recycle; continue only dismisses.
 */
package com.game.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.domain.OnLogoutListener;
import com.game.sdk.util.Util;

public class LogoutDialog extends Dialog implements View.OnClickListener{
	private Button continueBtn;
	private Button exitBtn;
	/**
	 * Held only so it can be passed to TTWSDKManager.recycle when the player chooses exit.
	 */
	private OnLogoutListener onLogoutListener;
	private Context mContext;
	public LogoutDialog(Context context, int theme, OnLogoutListener onLogoutListener) {
		super(context, theme);
		init(context,onLogoutListener);
	}
	
	private void init(Context context, OnLogoutListener onLogoutListener){
		mContext = context;
		this.onLogoutListener = onLogoutListener;
		int layoutResId = context.getResources().getIdentifier("dialog_logout_layout", "layout", context.getPackageName());
		// The translucent-status flag is added and then cleared together with translucent
		// navigation, after which the layout extends under transparent status and navigation bars.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		window.setNavigationBarColor(Color.TRANSPARENT);
		setContentView(layoutResId);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		initWidget();
	}
	
	/**
	 * 初始化控件
	 */
	private void initWidget() {

       
        exitBtn = (Button) findViewById(getContext().getResources().getIdentifier("exitBtn", "id", getContext().getPackageName()));
        continueBtn = (Button) findViewById(getContext().getResources().getIdentifier("continueBtn", "id", getContext().getPackageName()));
        // The continue text takes TTWAppService.swTextColor on the sw channel and bzColor
        // otherwise; either must be a color string that Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        if (Util.isSwChannel()){
        	continueBtn.setTextColor(Color.parseColor(TTWAppService.swTextColor));
        }else {
        	continueBtn.setTextColor(Color.parseColor(TTWAppService.bzColor));
		}
        exitBtn.setOnClickListener(this);
        continueBtn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id, and dismiss runs before recycle so the dialog is
		// already closed when recycle is called.
		if(v.getId() == exitBtn.getId()){
			dismiss();
			TTWSDKManager.getInstance(mContext).recycle(onLogoutListener);
		}else if(v.getId() == continueBtn.getId()){
			dismiss();
		}
	}

}
