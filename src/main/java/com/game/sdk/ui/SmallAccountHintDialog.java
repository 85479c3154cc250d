/*
 * Explains sub-accounts. Building the dialog sets up the know button, colored by channel, and
 * immediately requests the introduction text with an empty GET to getTrumpetGti, writing it into
 * the content view when it arrives. A failed request is ignored, which leaves whatever text the
 * layout defines, and only the know button closes the dialog.
 */
package com.game.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.game.sdk.TTWAppService;
import com.game.sdk.domain.GameSmallAccount;
import com.game.sdk.util.Util;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.game.sdk.util.okhttputils.TCallback;

import java.util.HashMap;

public class SmallAccountHintDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView tvKnow;
    private TextView tvContent;
    
    public SmallAccountHintDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        int layoutResId = context.getResources().getIdentifier("dialog_small_account_hint", "layout", context.getPackageName());
        setContentView(layoutResId);
        setCanceledOnTouchOutside(true);
        // Back presses do not close the dialog, because setCancelable(false) comes after the
        // outside-touch setting.
        setCancelable(false);
        initWidget();
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        tvKnow = (TextView) findViewById(getContext().getResources().getIdentifier("tv_small_account_hint_know", "id", getContext().getPackageName()));
        tvContent = (TextView) findViewById(getContext().getResources().getIdentifier("tv_small_account_hint_content", "id", getContext().getPackageName()));
        if (Util.isSwChannel()){
            tvKnow.setTextColor(Color.parseColor(TTWAppService.swTextColor));
        }else {
            tvKnow.setTextColor(Color.parseColor(TTWAppService.bzColor));
        }
        tvKnow.setOnClickListener(this);
        getAccountIntroduce();
    }

    private void getAccountIntroduce(){
        HashMap<String, Object> data = new HashMap<>();
        // The request starts during construction, so the reply can arrive before or after the
        // dialog is shown; the callback sets tvContent in either case.
        OkhttpRequestUtil.get(mContext, ServiceInterface.getTrumpetGti, data, new TCallback<GameSmallAccount>(mContext, GameSmallAccount.class) {
            @Override
            public void onSuccess(GameSmallAccount response, int id) {
                // getIntroduce is set as it is, so a null introduce clears the view.
                tvContent.setText(response.getIntroduce());
            }

            @Override
            public void onFaild(int code, String result) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tvKnow.getId()){
            dismiss();
        }
    }
}
