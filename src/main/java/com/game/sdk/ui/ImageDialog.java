/*
 * Shows a non-cancelable image popup. On construction it picks a portrait or landscape layout,
 * makes the system bars transparent over the content, loads the image from url with Glide and
 * displays itself. Tapping the image opens SdkFullWebActivity on link and closes the popup, while
 * the close view only dismisses it.
 */
package com.game.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.game.sdk.util.Util;

public class ImageDialog extends Dialog {
    View imgClose;
    ImageView imgInfo;
    LinearLayout viewInfo;
    /**
     * url is the image source loaded into imgInfo; link is the page handed to SdkFullWebActivity
     * when the image is tapped.
     */
    String url;
    String link;
    public ImageDialog(Context context, int themeResId, String url, String link) {
        super(context, themeResId);
        this.url = url;
        this.link = link;
        init(context);
    }

    public void init(Context context) {
        int layoutResId = context.getResources().getIdentifier("dialog_bz_image", "layout", context.getPackageName());
        int layoutResIdH = context.getResources().getIdentifier("dialog_bz_image_h", "layout", context.getPackageName());

        // Any orientation other than portrait switches to the dialog_bz_image_h layout, so both
        // layouts must define view_info, img_close and img_info.
        if (!Util.isScreenPORTRAIT(context)) {
            layoutResId = layoutResIdH;
        }
        setContentView(layoutResId);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        // Neither a back press nor an outside touch closes the popup; only img_close or a tap on
        // the image does.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        viewInfo = findViewById(getContext().getResources().getIdentifier("view_info", "id", getContext().getPackageName()));
        imgClose = findViewById(getContext().getResources().getIdentifier("img_close", "id", getContext().getPackageName()));
        imgInfo = findViewById(getContext().getResources().getIdentifier("img_info", "id", getContext().getPackageName()));

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Glide.with(context).load(url).into(imgInfo);

        imgInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SdkFullWebActivity.class);
                intent.putExtra("url", link);
                // NEW_TASK lets the activity start even when context is not an Activity, such as
                // an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dismiss();
            }
        });

        // Because init shows the dialog, constructing it is enough to display it and callers need
        // no separate show() call.
        show();

    }

}
