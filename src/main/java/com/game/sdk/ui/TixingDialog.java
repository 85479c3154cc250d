/*
 * Builds a configurable reminder about real-name verification with transparent system bars that
 * neither the back key nor an outside touch closes. By default the real-name button opens
 * RealNameWebActivity on realNameUrl with title, is_skip and flag, and it dismisses unless flag
 * contains "4". The continue button has no action until a caller attaches one. Callers shape the
 * dialog through the setters for title, text, button labels, visibility and click handlers, and
 * then show it themselves, since the constructor does not.
 */
package com.game.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.TTWAppService;
import com.game.sdk.floatwindow.RealNameWebActivity;
import com.game.sdk.util.Util;

public class TixingDialog extends Dialog {

    private TextView tvTitle;
    private TextView text;
    private Button btnRealName;
    private Button btnContinue;
    private Context mContext;
    private String flag;
    private String is_skip;
    private String realNameUrl;
    /**
     * Hidden together with the real-name button by setBtnRealNameGone.
     */
    private View view_hint_flag;

    public TixingDialog(Context context, String flag, String is_skip, String realNameUrl, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        this.flag = flag;
        this.is_skip = is_skip;
        this.realNameUrl = realNameUrl;
        init(context);
    }

    private void init(Context context) {

        int layoutResId = context.getResources().getIdentifier("dialog_wenxin_tixing", "layout", context.getPackageName());
        // Same bar handling as the other dialogs: translucent status is added and then cleared,
        // the layout extends under the bars, and both bars are painted transparent.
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

        text = (TextView) findViewById(getContext().getResources().getIdentifier("tv_dialog_wenxin_tixing_text", "id", getContext().getPackageName()));
        tvTitle = (TextView) findViewById(getContext().getResources().getIdentifier("tv_dialog_wenxin_tixing_title", "id", getContext().getPackageName()));
        view_hint_flag = (View) findViewById(getContext().getResources().getIdentifier("view_hint_flag", "id", getContext().getPackageName()));

        btnRealName = (Button) findViewById(getContext().getResources().getIdentifier("btn_real_name", "id", getContext().getPackageName()));
        btnContinue = (Button) findViewById(getContext().getResources().getIdentifier("btn_continue", "id", getContext().getPackageName()));
        if (Util.isSwChannel()) {
            btnRealName.setTextColor(Color.parseColor(TTWAppService.swTextColor));
        } else {
            btnRealName.setTextColor(Color.parseColor(TTWAppService.bzColor));
        }
        btnRealName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                web("实名认证", realNameUrl);
                // When flag contains "4" the dialog stays open behind the web page, so the player
                // comes back to it; any other flag closes it. flag must be non-null here.
                if (!flag.contains("4")) {
                    dismiss();
                }
            }
        });
    }

    public void web(String title, String url) {
        Intent intent = new Intent(mContext, RealNameWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("is_skip", is_skip);
        intent.putExtra("flag", flag);
        // NEW_TASK lets the start succeed from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * This String overload writes to the layout's own title view rather than the window title, and
     * a call with a String picks it over Dialog's setTitle.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTextStr(String str) {
        text.setText(str);
    }

    public void setBtnRealNameText(String text) {
        btnRealName.setText(text);
    }

    public void setBtnContinueText(String text) {
        btnContinue.setText(text);
    }

    public void setBtnRealNameVisible() {
        btnRealName.setVisibility(View.VISIBLE);
    }

    /**
     * Also hides view_hint_flag alongside the button.
     */
    public void setBtnRealNameGone() {
        btnRealName.setVisibility(View.GONE);
        view_hint_flag.setVisibility(View.GONE);
    }

    public void setBtnContinueVisible() {
        btnContinue.setVisibility(View.VISIBLE);
    }

    public void setBtnContinueGone() {
        btnContinue.setVisibility(View.GONE);
    }

    /**
     * Replaces the default real-name handler, so the web launch and the flag-dependent dismiss no
     * longer happen unless the new listener does them.
     */
    public void setBtnRealNameClickListener(View.OnClickListener l){
        btnRealName.setOnClickListener(l);
    }

    public void setBtnContinueClickListener(View.OnClickListener l){
        btnContinue.setOnClickListener(l);
    }

    /**
     * Gives continue a plain dismiss; apart from this and setBtnContinueClickListener, the code
     * here attaches no handler to that button.
     */
    public void setBtnContinueClickCloseListener(){
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
