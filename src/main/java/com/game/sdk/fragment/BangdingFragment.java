/*
 * Shows a phone-binding prompt with two choices. The bind-now button asks SDKLoginActivity to open
 * its phone-binding screen through goBangdingPhone, and the later button finishes the hosting
 * activity. Views are found by resource name through BaseFragment helpers, and texts and
 * backgrounds are themed per channel, with one palette when Util.isSwChannel is true and another
 * otherwise. A page view is reported to AppLog when the view is created.
 */
package com.game.sdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.game.sdk.TTWAppService;
import com.game.sdk.ui.SDKLoginActivity;
import com.game.sdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机
 */
public class BangdingFragment extends BaseFragment {

    private Button liJiBangDingBtn;
    private Button shaoHouBangDingBtn;
    private TextView tvTitle;
    private TextView tv01;
    private TextView tv02;
    private TextView tv03;
    private TextView tv04;
    private TextView tv05;

    public static final BangdingFragment newInstance() {
        return new BangdingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not attached to container.
        View view = inflater.inflate(getLayoutId("bangding_view_layout"), null);
        initView(view);
        JSONObject properties = new JSONObject();
        // A JSONException from the constant key is ignored; the page is tracked either way.
        try {
            properties.put("onSdkBangdingFragment", "onSdkBangdingFragment");
        } catch (JSONException e) {

        }
        AppLog.trackPage(this, properties);
        return view;
    }

    private void initView(View bangdingView) {
        tvTitle = (TextView)bangdingView.findViewById(getViewId("tv_bangding_title"));
        tv01 = (TextView)bangdingView.findViewById(getViewId("tv_bangding_01"));
        tv02 = (TextView)bangdingView.findViewById(getViewId("tv_bangding_02"));
        tv03 = (TextView)bangdingView.findViewById(getViewId("tv_bangding_03"));
        tv04 = (TextView)bangdingView.findViewById(getViewId("tv_bangding_04"));
        tv05 = (TextView)bangdingView.findViewById(getViewId("tv_bangding_05"));
        liJiBangDingBtn = (Button)bangdingView.findViewById(getViewId("liJiBangDingBtn"));
        shaoHouBangDingBtn = (Button)bangdingView.findViewById(getViewId("shaoHouBangDingBtn"));

        liJiBangDingBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((SDKLoginActivity) getActivity()).goBangdingPhone();
            }
        });

        shaoHouBangDingBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Ends the hosting activity rather than removing only this fragment.
                getActivity().finish();
            }
        });

        // Both branches style the same views: the title takes the channel's colour string, the
        // five item rows and both buttons take a fixed text colour, and the rows and
        // liJiBangDingBtn get channel-specific backgrounds.
        if (Util.isSwChannel()) {
            tvTitle.setTextColor(Color.parseColor(TTWAppService.swTextColor));
            tv01.setTextColor(Color.parseColor("#333333"));
            tv02.setTextColor(Color.parseColor("#333333"));
            tv03.setTextColor(Color.parseColor("#333333"));
            tv04.setTextColor(Color.parseColor("#333333"));
            tv05.setTextColor(Color.parseColor("#333333"));
            tv01.setBackgroundResource(getDrawableId("bangding_sw_item_bg"));
            tv02.setBackgroundResource(getDrawableId("bangding_sw_item_bg"));
            tv03.setBackgroundResource(getDrawableId("bangding_sw_item_bg"));
            tv04.setBackgroundResource(getDrawableId("bangding_sw_item_bg"));
            tv05.setBackgroundResource(getDrawableId("bangding_sw_item_bg"));
            shaoHouBangDingBtn.setTextColor(Color.parseColor("#333333"));
            liJiBangDingBtn.setTextColor(Color.parseColor("#333333"));
            liJiBangDingBtn.setBackgroundResource(getDrawableId("shape_corner_20dp_yellow_sel"));
        } else {
            tvTitle.setTextColor(Color.parseColor(TTWAppService.bzColor));
            tv01.setTextColor(Color.parseColor("#FFFFFF"));
            tv02.setTextColor(Color.parseColor("#FFFFFF"));
            tv03.setTextColor(Color.parseColor("#FFFFFF"));
            tv04.setTextColor(Color.parseColor("#FFFFFF"));
            tv05.setTextColor(Color.parseColor("#FFFFFF"));
            tv01.setBackgroundResource(getDrawableId("bangding_item_bg"));
            tv02.setBackgroundResource(getDrawableId("bangding_item_bg"));
            tv03.setBackgroundResource(getDrawableId("bangding_item_bg"));
            tv04.setBackgroundResource(getDrawableId("bangding_item_bg"));
            tv05.setBackgroundResource(getDrawableId("bangding_item_bg"));
            shaoHouBangDingBtn.setTextColor(Color.parseColor("#FFFFFF"));
            liJiBangDingBtn.setTextColor(Color.parseColor("#FFFFFF"));
            liJiBangDingBtn.setBackgroundResource(getDrawableId("shape_corner_20dp_green_sel"));
        }
    }

}
