/*
 * Prompts the player to complete real-name verification. On construction it saves loginToken to
 * the real-name preferences and composes the full verification address into the shared
 * TTWAppService.RealNameUrl from the base URL, stored uid, token, SDK version, game id and
 * is_skip. The confirm button opens RealNameWebActivity on that composed address, passing flag and
 * is_skip along, then dismisses. When flag is "1" it also finishes the hosting Activity.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.floatwindow.RealNameWebActivity;
import com.game.sdk.util.Constants;
import com.game.sdk.util.Util;

public class RealNameDialog extends Dialog {

    private Button btnConfirm;
    private TextView tvTitle;
    private TextView tvText;
    private Context mContext;
    private String realNameUrl;
    private String flag;
    private String is_skip;
    private String realNameText;
    private String loginToken;

    public RealNameDialog(Context context, String flag, String is_skip, String realNameUrl, String realNameText, String loginToken, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        this.flag = flag;
        this.is_skip = is_skip;
        this.realNameUrl = realNameUrl;
        this.realNameText = realNameText;
        this.loginToken = loginToken;
        init(context);
    }

    private void init(Context context) {
        SharedPreferences sp = mContext.getSharedPreferences(Constants.REAL_NAME_INFO, Context.MODE_PRIVATE);
        // The uid comes from an earlier save under appuid; if none exists, an empty sdk_uid is
        // sent.
        String uid = sp.getString("appuid", "");
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("loginToken",loginToken);
        // commit writes synchronously, so the stored token is in place before this method goes on.
        editor.commit();
        // Parameters are appended with & only, so realNameUrl must already carry a query string: a
        // base ending ?a=1 with uid 7 and token t becomes
        // ?a=1&sdk_uid=7&sdk_token=t&version=...&gameid=...&is_skip=.... The field is static and
        // shared, so each new dialog overwrites it.
        TTWAppService.RealNameUrl = realNameUrl+"&sdk_uid="+uid+"&sdk_token="+loginToken+"&version="+TTWAppService.sdkVersion + "&gameid=" + TTWAppService.getGameId(TTWSDKManager.mContext)+"&is_skip="+is_skip;

        int layoutResId = context.getResources().getIdentifier("dialog_real_name", "layout", context.getPackageName());
        setContentView(layoutResId);
        setCanceledOnTouchOutside(true);
        setCancelable(false);

        btnConfirm = (Button) findViewById(getContext().getResources().getIdentifier("btn_confirm", "id", getContext().getPackageName()));
        tvTitle = (TextView) findViewById(getContext().getResources().getIdentifier("dialog_type", "id", getContext().getPackageName()));
        tvText = (TextView) findViewById(getContext().getResources().getIdentifier("tv_real_name_text", "id", getContext().getPackageName()));
        // An empty or null realNameText keeps the wording defined in the layout.
        if (!TextUtils.isEmpty(realNameText)) {
            tvText.setText(realNameText);
        }
        if (Util.isSwChannel()){
            tvTitle.setTextColor(Color.parseColor("#333333"));
            btnConfirm.setBackgroundResource(
                    getContext().getResources().getIdentifier("shape_corner_20dp_yellow_sel", "drawable", getContext().getPackageName()));
        }else {
           tvTitle.setTextColor(Color.parseColor(TTWAppService.bzColor));
            btnConfirm.setBackgroundResource(
                    getContext().getResources().getIdentifier("shape_corner_20dp_green_sel", "drawable", getContext().getPackageName()));
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                web("实名认证", realNameUrl);
                dismiss();
            }
        });

    }
    private void web(String title, String url) {
        Intent intent = new Intent(mContext, RealNameWebActivity.class);
        intent.putExtra("url", TTWAppService.RealNameUrl);
        intent.putExtra("title", title);
        intent.putExtra("is_skip",is_skip);
        intent.putExtra("flag", flag);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        // Finishing requires mContext to be an Activity whenever flag is "1"; otherwise the cast
        // throws ClassCastException.
        if ("1".equals(flag)) {
            ((Activity) mContext).finish();
        }
    }
}
