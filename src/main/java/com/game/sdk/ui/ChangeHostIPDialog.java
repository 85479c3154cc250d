/*
 * A debug dialog that edits the server address override stored as Constants.SYSTEM_IP. initWidget
 * fills the field with the saved override, or with Constants.BASE_URL when none is saved, and sets
 * the checkbox to match. Confirm either saves the trimmed text, refusing empty input, or removes
 * the key, and then closes. Cancel and the close icon just close the dialog.
 */
package com.game.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.util.Constants;
import com.game.sdk.util.Util;

/**
 * 切换服务器地址（调试用，登录页标题下连点4次打开）
 * 地址存在 SharedPreferences Constants.CONFIG 的 Constants.SYSTEM_IP，如 http://127.0.0.1:8080/v4/，
 * 网络请求有这个值时用它，否则用 Constants.BASE_URL
 * 勾选：使用输入的地址；不勾选：清除设置，恢复默认地址
 */
public class ChangeHostIPDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView tvTitle;
    private EditText etHostIp;
    private CheckBox cbHostIp;
    private TextView tvCancel;
    private TextView tvConfirm;
    private View ivClose;

    /**
     * The layout is set inside the constructor, so every view exists before show() is called.
     */
    public ChangeHostIPDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        int layoutResId = context.getResources().getIdentifier("dialog_change_hostip", "layout", context.getPackageName());
        setContentView(layoutResId);
        // Touching outside does not close the dialog, but the back key does.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        initWidget();
    }

    /**
     * 初始化控件，填入当前地址
     */
    private void initWidget() {
        tvTitle = (TextView) findViewById(getContext().getResources().getIdentifier("tv_change_hostip_title", "id", getContext().getPackageName()));
        etHostIp = (EditText) findViewById(getContext().getResources().getIdentifier("et_change_hostip_name", "id", getContext().getPackageName()));
        cbHostIp = (CheckBox) findViewById(getContext().getResources().getIdentifier("cb_change_hostip", "id", getContext().getPackageName()));
        tvCancel = (TextView) findViewById(getContext().getResources().getIdentifier("tv_change_hostip_cancel", "id", getContext().getPackageName()));
        tvConfirm = (TextView) findViewById(getContext().getResources().getIdentifier("tv_change_hostip_confirm", "id", getContext().getPackageName()));
        ivClose = findViewById(getContext().getResources().getIdentifier("iv_change_hostip_close_dialog", "id", getContext().getPackageName()));

        tvTitle.setText("切换服务器地址");
        // An empty saved value and a missing key are treated alike: no override.
        String systemIp = mContext.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE).getString(Constants.SYSTEM_IP, "");
        if (TextUtils.isEmpty(systemIp)) {
            etHostIp.setText(Constants.BASE_URL);
            cbHostIp.setChecked(false);
        } else {
            etHostIp.setText(systemIp);
            cbHostIp.setChecked(true);
        }
        // Puts the cursor at the end of the prefilled address.
        etHostIp.setSelection(etHostIp.getText().length());

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, so the layout must give the confirm, cancel and close views
        // distinct ids.
        if (v.getId() == tvConfirm.getId()) {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE).edit();
            if (cbHostIp.isChecked()) {
                // Only trimmed, non-empty text is saved, and its format is not checked here.
                String hostIp = etHostIp.getText().toString().trim();
                if (TextUtils.isEmpty(hostIp)) {
                    // Empty input keeps the dialog open and writes nothing.
                    Util.toastText(mContext, "请输入服务器地址");
                    return;
                }
                editor.putString(Constants.SYSTEM_IP, hostIp);
                // commit writes synchronously, before the toast and dismiss.
                editor.commit();
                Util.toastText(mContext, "已切换到 " + hostIp);
            } else {
                // Unchecking the box clears the override whatever the field contains.
                editor.remove(Constants.SYSTEM_IP);
                editor.commit();
                Util.toastText(mContext, "已恢复默认地址 " + Constants.BASE_URL);
            }
            dismiss();
        } else if (v.getId() == tvCancel.getId() || v.getId() == ivClose.getId()) {
            dismiss();
        }
    }
}
