/*
 * Edits a sub-account nickname in one of two modes chosen by gid: with no gid it creates a new
 * sub-account, and with a gid it renames that one. Confirm posts the trimmed nickname plus the
 * current user's game id, uid and token to the matching endpoint. Success notifies the registered
 * OnDialogButtonClickListener and closes the dialog, while failure toasts the server message and
 * leaves the dialog open for another try. Cancel notifies the listener when one is set and closes.
 */
package com.game.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.domain.GameSmallAccount;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.game.sdk.util.okhttputils.TCallback;

import java.util.HashMap;
import java.util.Map;

public class SmallAccountAddDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView tvTitle;
    private EditText etNickname;
    private TextView tvCancel;
    private TextView tvConfirm;
    private String gid;

    /**
     * Callback for the host: cancelButtonClick fires on cancel, and okButtonClick fires after the
     * server accepts an add or a rename.
     */
    public interface OnDialogButtonClickListener {
        void cancelButtonClick();

        void okButtonClick();
    }

    private SmallAccountAddDialog.OnDialogButtonClickListener buttonClickListner;

    /**
     * The success paths call okButtonClick directly, so a listener needs to be set before a
     * confirm can succeed; only cancel checks for null.
     */
    public void setOnButtonClickListener(SmallAccountAddDialog.OnDialogButtonClickListener listener) {
        buttonClickListner = listener;
    }

    public SmallAccountAddDialog(Context context, String gid, int themeResId) {
        super(context, themeResId);
        this.gid = gid;
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        int layoutResId = context.getResources().getIdentifier("dialog_small_account_add", "layout", context.getPackageName());
        setContentView(layoutResId);
        // setCancelable(false) is applied last, so the back key does not close the dialog and only
        // the buttons do.
        setCanceledOnTouchOutside(true);
        setCancelable(false);
        initWidget();
    }

    /**
     * 初始化控件
     */
    private void initWidget() {
        tvTitle = (TextView) findViewById(getContext().getResources().getIdentifier("tv_small_account_add_title", "id", getContext().getPackageName()));
        etNickname = (EditText) findViewById(getContext().getResources().getIdentifier("et_small_account_add_name", "id", getContext().getPackageName()));
        // Focus goes to the nickname field as soon as the dialog is built.
        etNickname.setFocusable(true);
        etNickname.setFocusableInTouchMode(true);
        etNickname.requestFocus();
        tvCancel = (TextView) findViewById(getContext().getResources().getIdentifier("tv_small_account_add_cancel", "id", getContext().getPackageName()));
        tvConfirm = (TextView) findViewById(getContext().getResources().getIdentifier("tv_small_account_add_confirm", "id", getContext().getPackageName()));
        // An empty or null gid means add mode, and the same test in onClick picks which request to
        // send.
        if (TextUtils.isEmpty(gid)) {
            tvTitle.setText("设置小号昵称");
        } else {
            tvTitle.setText("修改小号昵称");
        }
        if (Util.isSwChannel()) {
            tvConfirm.setTextColor(Color.parseColor(TTWAppService.swTextColor));
        } else {
            tvConfirm.setTextColor(Color.parseColor(TTWAppService.bzColor));
        }
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    private void postAddAccount() {
        Map<String, Object> data = new HashMap<>();
        data.put("game_id", TTWAppService.getGameId(TTWSDKManager.mContext));
        // User info is read from UserManager at the moment of confirm, not when the dialog was
        // built.
        data.put("sdk_uid", UserManager.getInstance(mContext).getUserInfo().appuid);
        data.put("token", UserManager.getInstance(mContext).getUserInfo().loginToken);
        // Add mode sends username to postTrumpetAt, while rename mode sends gid to postTrumpetUn
        // instead.
        data.put("username", UserManager.getInstance(mContext).getUserInfo().username);
        data.put("nickname", etNickname.getText().toString().trim());
        OkhttpRequestUtil.post(mContext, ServiceInterface.postTrumpetAt, data, new TCallback<GameSmallAccount>(mContext, GameSmallAccount.class) {
            @Override
            public void onSuccess(GameSmallAccount response, int id) {
                SmallAccountAddDialog.this.buttonClickListner.okButtonClick();
                dismiss();
            }

            @Override
            public void onFaild(int code, String result) {
                // Prefixing "" turns a null result into the text "null" rather than passing null
                // to the toast.
                Util.toastText(mContext, "" + result);
            }
        });
    }

    private void changeNickname() {
        Map<String, Object> data = new HashMap<>();
        data.put("gid", gid);
        data.put("game_id", TTWAppService.getGameId(TTWSDKManager.mContext));
        data.put("sdk_uid", UserManager.getInstance(mContext).getUserInfo().appuid);
        data.put("token", UserManager.getInstance(mContext).getUserInfo().loginToken);
        data.put("nickname", etNickname.getText().toString().trim());
        OkhttpRequestUtil.post(mContext, ServiceInterface.postTrumpetUn, data, new TCallback<GameSmallAccount>(mContext, GameSmallAccount.class) {
            @Override
            public void onSuccess(GameSmallAccount response, int id) {
                SmallAccountAddDialog.this.buttonClickListner.okButtonClick();
                dismiss();
            }

            @Override
            public void onFaild(int code, String result) {
                Util.toastText(mContext, "" + result);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tvCancel.getId()) {
            if (buttonClickListner != null) {
                buttonClickListner.cancelButtonClick();
            }
            dismiss();
        }
        // Confirm does not dismiss here; closing waits for onSuccess, so a failed request keeps
        // the typed nickname.
        if (v.getId() == tvConfirm.getId()) {
            if (TextUtils.isEmpty(gid)) {
                postAddAccount();
            } else {
                changeNickname();
            }
        }
    }
}
