/*
 * Shows the voucher list for a pending recharge and lets the player pick one usable voucher to
 * apply to it. onCreate reads the amount and an optional flag from the launching intent, and every
 * onResume fetches the list again from the server, so the list reloads after a return from the
 * voucher web page. The selection is not returned through a result; it is written into static
 * voucher fields on TTWAppService, and ChargeActivity's static counters get the usable and
 * received totals. The inner adapter draws usable and unusable vouchers with section headers and
 * expandable usage notes, and marks the row whose code matches the stored voucher code.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.game.sdk.TTWAppService;
import com.game.sdk.TTWSDKManager;
import com.game.sdk.domain.GameVouvher;
import com.game.sdk.util.Constants;
import com.game.sdk.util.MResource;
import com.game.sdk.util.UserManager;
import com.game.sdk.util.Util;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;
import com.game.sdk.util.okhttputils.ServiceInterface;
import com.game.sdk.util.okhttputils.TCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏券
 */
public class GameVoucherActivity extends Activity implements View.OnClickListener {
    /**
     * Always this activity; used for resource lookups, toasts and launching the voucher web page.
     */
    private Context mContext;

    private View tv_back, tv_toGetVoucher; //返回、去领券
    private TextView tvTitle;   //标题
    private View rel_no_voucher, rel_game_voucher_confirm; //无代金券、确认
    private ListView lvGameVoucher; //游戏券列表
    private Button btnConfirm; // 确认按钮
    /**
     * True while a voucher row is selected; the back paths read it to decide whether to reset the
     * stored voucher money and code.
     */
    private boolean isSelect = false; // 是否选择代金券
    /**
     * Recharge amount from the "money" intent extra (0 when absent), sent with the list request.
     */
    private int money;  // 充值金额

    /**
     * Filled by the adapter's getView, keyed by row position; every value is the adapter's whole
     * voucher list.
     */
    private Map<Integer, List<GameVouvher.Vouvher>> vouvherListData = new HashMap<Integer, List<GameVouvher.Vouvher>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the resource configuration with default values (such as font scale 1), so the
        // layout is drawn at the default font scale instead of the device setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        mContext = this;

        // Layout and view ids are looked up by name through MResource rather than generated R
        // constants, so the names must match the packaged resources.
        setContentView(MResource.getIdByName(this, "layout", "activity_game_voucher"));

        Intent intent = getIntent();
        //充值金额
        money = intent.getIntExtra("money", 0);

        // view 初始化
        tv_back = findViewById(MResource.getIdByName(this, "id", "tv_game_voucher_back"));
        tvTitle = (TextView) findViewById(MResource.getIdByName(this, "id", "tv_head_game_voucher_title"));
        tv_toGetVoucher = findViewById(MResource.getIdByName(this, "id", "iv_to_get_game_voucher"));
        rel_no_voucher = findViewById(MResource.getIdByName(this, "id", "rel_no_voucher"));
        rel_game_voucher_confirm = findViewById(MResource.getIdByName(this, "id", "rel_game_voucher_confirm"));
        lvGameVoucher = (ListView) findViewById(MResource.getIdByName(this, "id", "lv_game_voucher"));
        btnConfirm = (Button) findViewById(MResource.getIdByName(this, "id", "btn_game_voucher_confirm"));

        //监听事件
        tv_back.setOnClickListener(this);
        tv_toGetVoucher.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);


        // The channel check picks the header title and the confirm button's text colour and
        // background drawable.
        if (Util.isSwChannel()) {
            tvTitle.setText("闪玩充值中心");
            btnConfirm.setTextColor(Color.parseColor("#333333"));
            btnConfirm.setBackgroundResource(MResource.getIdByName(this, "drawable", "shape_corner_20dp_yellow_sel"));
        } else {
            tvTitle.setText("7723充值中心");
            btnConfirm.setTextColor(Color.parseColor("#FFFFFF"));
            btnConfirm.setBackgroundResource(MResource.getIdByName(this, "drawable", "shape_corner_20dp_green_sel"));
        }

        // Page attributes for the AppLog page-tracking call; the catch is empty, so tracking still
        // runs with whatever was put.
        JSONObject pageAttr = new JSONObject();
        try {
            //设置页面名称
            pageAttr.put("onGameVoucherActivity", "onGameVoucherActivity");
        } catch (JSONException e) {

        }
        //开始页面统计
        AppLog.trackPage(this, pageAttr);

        // With the "getvoucher" extra set, the voucher web page opens right away on top of this
        // screen; when it closes, onResume fetches the list again.
        boolean getVoucher = intent.getBooleanExtra("getvoucher", false);
        if (getVoucher) {
            if (Util.isSwChannel()) {
                // The same channel-dependent launch as the "get voucher" button in onClick: a
                // direct intent with the channel URL and FLAG_ACTIVITY_NEW_TASK, or the Util
                // helper with the default URL.
                Intent intent2 = new Intent(mContext, GetVoucherWebActivity.class);
                intent2.putExtra("url", Constants.SW_URL_GAME_VOUCHER);
                intent2.putExtra("title", "领券中心");
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent2);
            } else
                Util.toGetVoucherWebActivity(mContext, "领券中心", Constants.URL_GAME_VOUCHER);
        }
    }

    /**
     * 获取游戏券列表
     */
    private void getGameVoucherList() {
        // Query parameters: game id, uid, sdk uid, login token and the recharge amount. The user
        // info from UserManager is dereferenced three times, so a logged-in user must exist before
        // this runs.
        Map<String, Object> map = new HashMap<>();
        map.put("game_id", TTWAppService.getGameId(TTWSDKManager.mContext));
        map.put("uid", UserManager.getInstance(mContext).getUserInfo().uid);
        map.put("sdk_uid", UserManager.getInstance(mContext).getUserInfo().appuid);
        map.put("token", UserManager.getInstance(mContext).getUserInfo().loginToken);
        map.put("money", money);
        OkhttpRequestUtil.get(this, ServiceInterface.getGameVoucher, map, new TCallback<GameVouvher>(mContext, GameVouvher.class) {
            @Override
            public void onSuccess(final GameVouvher response, int id) {
                //记录代金券数量
                ChargeActivity.usable_num = response.getUsable_num();
                ChargeActivity.receive_num = response.getReceive_num();
                //列表数据为空
                if (response.getList().size() == 0) {
                    lvGameVoucher.setVisibility(View.GONE);
                    rel_game_voucher_confirm.setVisibility(View.GONE);
                    rel_no_voucher.setVisibility(View.VISIBLE);
                } else {
                    // 有代金券
                    rel_no_voucher.setVisibility(View.GONE);
                    lvGameVoucher.setVisibility(View.VISIBLE);
                    rel_game_voucher_confirm.setVisibility(View.VISIBLE);
                    // A new adapter is built on every fetch, so its selectedItem starts at -1; an
                    // earlier choice is still highlighted because getView matches each row against
                    // TTWAppService.voucherCode.
                    GameVoucherAdapter adapter = new GameVoucherAdapter(response.getList());
                    lvGameVoucher.setAdapter(adapter);

                    // Only rows with is_usable == 1 react to taps. Selection toggles based on
                    // whether the row's check mark is currently hidden.
                    lvGameVoucher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            //判断是否为可用的券
                            if (response.getList().get(position).getIs_usable() == 1) {
                                // Looks up the check mark and the right-hand panel inside the
                                // tapped row view by resource name, the same ids the adapter's
                                // ViewHolder caches.
                                ImageView ivSelectedItem = (ImageView) view.findViewById(mContext.getResources().getIdentifier("iv_game_voucher_selectedItem", "id", mContext.getPackageName()));
                                View relRightLayout = view.findViewById(mContext.getResources().getIdentifier("rel_game_voucher_right_layout", "id", mContext.getPackageName()));

                                //默认状态
                                if (ivSelectedItem.getVisibility() == View.GONE) {
                                    // Selecting stores money, code, minimum spend and split flag
                                    // in TTWAppService, then refreshes the list. On redraw every
                                    // usable row first gets the plain right background, and only
                                    // the row whose code now matches gets the selected background
                                    // and check mark, so any earlier selection is cleared
                                    // visually.
                                    isSelect = true;
                                    relRightLayout.setBackgroundResource(mContext.getResources().getIdentifier("shape_circle_border_selected_fff7e9", "drawable", mContext.getPackageName()));
                                    TTWAppService.voucherMoney = response.getList().get(position).getMoney();
                                    TTWAppService.voucherCode = response.getList().get(position).getCode();
                                    TTWAppService.voucherLimitMoney = response.getList().get(position).getLimit_pay();
                                    TTWAppService.voucherIsSplit = response.getList().get(position).getIs_split();
                                    adapter.setSelectedItem(position);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    //选中状态
                                    ivSelectedItem.setVisibility(View.GONE);
                                    relRightLayout.setBackgroundResource(mContext.getResources().getIdentifier("shape_circle_border_fff7e9", "drawable", mContext.getPackageName()));
                                    isSelect = false;
                                    TTWAppService.voucherMoney = 0;
                                    TTWAppService.voucherCode = "";
                                    TTWAppService.voucherLimitMoney = 0;
                                    TTWAppService.voucherIsSplit = "";
                                    adapter.setSelectedItem(-1);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFaild(int code, String errorMsg) {
                // On failure only a toast with the server message is shown, and the panels keep
                // their previous visibility.
                Util.toastText(mContext, "" + errorMsg);
            }
        });
    }

    /**
     * Fetching here instead of in onCreate reloads the list on every return to this screen,
     * including after the voucher web page; Umeng session tracking is paired with onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        getGameVoucherList();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by comparing ids. Back resets only the stored money and code when a
        // voucher is selected, then closes the screen.
        if (v.getId() == tv_back.getId()) {
            if (isSelect) {
                TTWAppService.voucherMoney = 0;
                TTWAppService.voucherCode = "";
            }
            finish();
        } else if (v.getId() == tv_toGetVoucher.getId()) {
            if (Util.isSwChannel()) {
                Intent intent2 = new Intent(mContext, GetVoucherWebActivity.class);
                intent2.putExtra("url", Constants.SW_URL_GAME_VOUCHER);
                intent2.putExtra("title", "领券中心");
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent2);
            } else
                Util.toGetVoucherWebActivity(mContext, "领券中心", Constants.URL_GAME_VOUCHER);
        } else if (v.getId() == btnConfirm.getId()) {
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is handled on key release with the same reset-and-finish as the back
        // button; returning true stops the default key-up handling for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSelect) {
                TTWAppService.voucherMoney = 0;
                TTWAppService.voucherCode = "";
            }
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Binds the server's voucher list to rows. The usable-section header goes on row 0 and the
     * unusable-section header on the row at ChargeActivity.usable_num.
     */
    class GameVoucherAdapter extends BaseAdapter {
        private List<GameVouvher.Vouvher> myVouvherList;
        /**
         * Declared but not read or written anywhere in the adapter.
         */
        private List<Boolean> selectList = new ArrayList<>();
        /**
         * Position of the row showing the check mark; -1 means none. Set by the item-click handler
         * before a refresh.
         */
        private int selectedItem = -1;

        public GameVoucherAdapter(List<GameVouvher.Vouvher> VouvherList) {
            myVouvherList = VouvherList;
        }

        @Override
        public int getCount() {
            return myVouvherList.size();
        }

        public void setSelectedItem(int selectedItem) {
            this.selectedItem = selectedItem;
        }

        @Override
        public Object getItem(int position) {
            return myVouvherList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, so they are not stable across a refetch.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // View holder pattern: the views are found once at inflation and cached in the tag;
            // recycled rows reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(mContext.getResources().getIdentifier("item_game_voucher", "layout", mContext.getPackageName()), null);
                holder.linVoucherLayout = (LinearLayout) convertView.findViewById(mContext.getResources().getIdentifier("lin_game_voucher_layout", "id", mContext.getPackageName()));
                holder.relVoucherType = (RelativeLayout) convertView.findViewById(mContext.getResources().getIdentifier("rel_game_voucher_type", "id", mContext.getPackageName()));
                holder.type = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("tv_game_voucher_type", "id", mContext.getPackageName()));
                holder.typeFlag = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("tv_game_voucher_type_flag", "id", mContext.getPackageName()));
                holder.name = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("tv_game_voucher_name", "id", mContext.getPackageName()));
                holder.title = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("tv_game_voucher_title", "id", mContext.getPackageName()));
                holder.deadline = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("tv_game_voucher_deadline", "id", mContext.getPackageName()));
                holder.price = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("tv_game_voucher_price", "id", mContext.getPackageName()));
                holder.price_flag = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("tv_game_voucher_price_flag", "id", mContext.getPackageName()));
                holder.ivSelectedItem = (ImageView) convertView.findViewById(mContext.getResources().getIdentifier("iv_game_voucher_selectedItem", "id", mContext.getPackageName()));
                holder.ivHangtag = (ImageView) convertView.findViewById(mContext.getResources().getIdentifier("iv_game_voucher_hangtag", "id", mContext.getPackageName()));
                holder.relHangtag = (RelativeLayout) convertView.findViewById(mContext.getResources().getIdentifier("rel_game_voucher_hangtag", "id", mContext.getPackageName()));
                holder.relLeftLayout = (RelativeLayout) convertView.findViewById(mContext.getResources().getIdentifier("rel_game_voucher_left_layout", "id", mContext.getPackageName()));
                holder.relRightLayout = (RelativeLayout) convertView.findViewById(mContext.getResources().getIdentifier("rel_game_voucher_right_layout", "id", mContext.getPackageName()));
                holder.relHangtagDetail = (RelativeLayout) convertView.findViewById(mContext.getResources().getIdentifier("rel_game_voucher_hangtag_detail", "id", mContext.getPackageName()));
                holder.hangtag = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("tv_game_voucher_hangtag", "id", mContext.getPackageName()));
                holder.hangtag_detail = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("tv_game_voucher_hangtag_detail", "id", mContext.getPackageName()));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Records the whole list under this position; the containsKey check right after it
            // therefore passes for every row.
            vouvherListData.put(position, myVouvherList);
            if (vouvherListData != null && vouvherListData.containsKey(position)) {
                //可用的代金券
                if (myVouvherList.get(position).getIs_usable() == 1) {
                    holder.relLeftLayout.setBackgroundResource(mContext.getResources().getIdentifier("shape_circle_border_ffac1e", "drawable", mContext.getPackageName()));
                    holder.relRightLayout.setBackgroundResource(mContext.getResources().getIdentifier("shape_circle_border_fff7e9", "drawable", mContext.getPackageName()));
                    holder.hangtag.setTextColor(Color.parseColor("#F6AF43"));
                    holder.hangtag_detail.setTextColor(Color.parseColor("#ff999999"));
                    holder.title.setText(myVouvherList.get(position).getName());
                    // A positive limit_pay shows a minimum-spend label (limit 50 gives "满50元可用");
                    // zero or less shows no threshold.
                    if (myVouvherList.get(position).getLimit_pay() > 0)
                        holder.name.setText("满" + myVouvherList.get(position).getLimit_pay() + "元可用");
                    else
                        holder.name.setText("无门槛");
                    // A split flag equal to "1" overrides the threshold label with the balance
                    // label.
                    if (!TextUtils.isEmpty(myVouvherList.get(position).getIs_split()) && myVouvherList.get(position).getIs_split().equals("1")) {
                        holder.name.setText("余额");
                    }
                    holder.deadline.setText("有期限至" + myVouvherList.get(position).getEnd_time());
                    holder.price.setText("" + myVouvherList.get(position).getMoney());
                    holder.hangtag_detail.setText("使用说明\n" + myVouvherList.get(position).getInstruc());
                    //可用代金券
                    if (position == 0) {
                        holder.relVoucherType.setVisibility(View.VISIBLE);
                        holder.type.setVisibility(View.VISIBLE);
                        holder.type.setText("可用代金券");
                    } else {
                        holder.relVoucherType.setVisibility(View.GONE);
                        holder.type.setVisibility(View.GONE);
                        holder.typeFlag.setVisibility(View.GONE);
                    }
                    if (position == selectedItem) {
                        holder.ivSelectedItem.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivSelectedItem.setVisibility(View.GONE);
                    }
                    // A row whose code equals the stored voucher code is always drawn as selected,
                    // even when selectedItem differs, so a choice survives a list reload.
                    // voucherCode is dereferenced, so it must not be null.
                    if (TTWAppService.voucherCode.equals(myVouvherList.get(position).getCode())) {
                        //选中
                        holder.ivSelectedItem.setVisibility(View.VISIBLE);
                        holder.relRightLayout.setBackgroundResource(mContext.getResources().getIdentifier("shape_circle_border_selected_fff7e9", "drawable", mContext.getPackageName()));
                    }
                    holder.ivHangtag.setBackgroundResource(mContext.getResources().getIdentifier("icon_game_voucher_orange_down", "drawable", mContext.getPackageName()));
                } else {
                    //不可用代金券
                    holder.relLeftLayout.setBackgroundResource(mContext.getResources().getIdentifier("shape_circle_border_dddddd", "drawable", mContext.getPackageName()));
                    holder.relRightLayout.setBackgroundResource(mContext.getResources().getIdentifier("shape_circle_border_f6f6f6", "drawable", mContext.getPackageName()));
                    holder.hangtag.setTextColor(Color.parseColor("#999999"));
                    holder.hangtag_detail.setTextColor(Color.parseColor("#999999"));
                    // The unusable header goes on the row whose index equals usable_num. For
                    // example, with usable_num 3, rows 0-2 are usable and row 3 gets the header.
                    if (position == ChargeActivity.usable_num) {
                        holder.typeFlag.setVisibility(View.VISIBLE);
                        holder.type.setVisibility(View.VISIBLE);
                        holder.type.setText("不可用代金券");
                    } else {
                        holder.typeFlag.setVisibility(View.GONE);
                        holder.type.setVisibility(View.GONE);
                    }
                    holder.title.setText(myVouvherList.get(position).getName());
                    if (myVouvherList.get(position).getLimit_pay() > 0)
                        holder.name.setText("满" + myVouvherList.get(position).getLimit_pay() + "元可用");
                    else
                        holder.name.setText("无门槛");
                    if (!TextUtils.isEmpty(myVouvherList.get(position).getIs_split()) && myVouvherList.get(position).getIs_split().equals("1")) {
                        holder.name.setText("余额");
                    }
                    holder.deadline.setText("有期限至" + myVouvherList.get(position).getEnd_time());
                    holder.price.setText("" + myVouvherList.get(position).getMoney());
                    holder.hangtag_detail.setText("使用说明\n" + myVouvherList.get(position).getInstruc());
                    holder.ivHangtag.setBackgroundResource(mContext.getResources().getIdentifier("icon_game_voucher_gray_down", "drawable", mContext.getPackageName()));
                }
            }
            // Final copies of the holder views for the listener below; they belong to this bind of
            // the row.
            final View image = holder.ivHangtag;
            final View rel = holder.relHangtagDetail;
            final View text = holder.hangtag_detail;
            final View linVoucherLayout = holder.linVoucherLayout;
            // The usage notes are collapsed on every bind, so a recycled row never opens expanded.
            rel.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
            // The listener is replaced on each bind and captures the current position. Each tap
            // toggles the notes based on whether their text is currently visible.
            holder.relHangtag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //可用代金券
                    if (myVouvherList.get(position).getIs_usable() == 1) {
                        // For usable vouchers, expanding flips the orange arrow up and tints the
                        // whole card; collapsing flips it down and clears the card background with
                        // 0.
                        if (text.getVisibility() == View.VISIBLE) {
                            image.setBackgroundResource(mContext.getResources().getIdentifier("icon_game_voucher_orange_down", "drawable", mContext.getPackageName()));
                            rel.setVisibility(View.GONE);
                            text.setVisibility(View.GONE);
                            linVoucherLayout.setBackgroundResource(0);
                        } else {
                            image.setBackgroundResource(mContext.getResources().getIdentifier("icon_game_voucher_orange_up", "drawable", mContext.getPackageName()));
                            rel.setVisibility(View.VISIBLE);
                            text.setVisibility(View.VISIBLE);
                            linVoucherLayout.setBackgroundResource(mContext.getResources().getIdentifier("shape_circle_border_fff2db2", "drawable", mContext.getPackageName()));
                        }
                    } else {
                        //不可用代金券
                        rel.setBackgroundResource(0);
                        if (text.getVisibility() == View.VISIBLE) {
                            image.setBackgroundResource(mContext.getResources().getIdentifier("icon_game_voucher_gray_down", "drawable", mContext.getPackageName()));
                            rel.setVisibility(View.GONE);
                            text.setVisibility(View.GONE);
                        } else {
                            image.setBackgroundResource(mContext.getResources().getIdentifier("icon_game_voucher_gray_up", "drawable", mContext.getPackageName()));
                            rel.setVisibility(View.VISIBLE);
                            text.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Caches one row's view references so getIdentifier and findViewById run only when a row is
     * inflated.
     */
    class ViewHolder {
        LinearLayout linVoucherLayout;
        RelativeLayout relVoucherType, relHangtag, relLeftLayout, relRightLayout, relHangtagDetail;
        TextView type, typeFlag, price, price_flag, name, title, deadline, hangtag, hangtag_detail;
        ImageView ivHangtag, ivSelectedItem;
    }
}
