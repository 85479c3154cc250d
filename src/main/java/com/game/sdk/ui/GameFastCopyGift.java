/*
 * Shows a floating panel over an Activity that lists gift codes parsed from JSON; each row has a
 * copy button that puts its code on the clipboard and highlights the last-copied row. The
 * constructor parses the JSON and calls initView, which inflates the layout into this
 * RelativeLayout, wires the touch handlers and adds the panel as a window at the screen's right
 * edge. Drag and resize share wmParams, and each ACTION_DOWN records anchors that the following
 * ACTION_MOVE events depend on. On first launch a full-screen mask and a tip image are stepped
 * through by taps before the panel appears. recycler removes the windows; the close button removes
 * the panel and notifies CloseListener.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.domain.GameGiftBean;
import com.game.sdk.util.DensityUtil;
import com.game.sdk.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout that is itself the content of an application window; the context passed in must be an
 * Activity, because initView casts it to read display metrics.
 */
public class GameFastCopyGift extends RelativeLayout {

    private View view;
    private RecyclerView giftRecyclerview;
    /**
     * The empty list is replaced by the Gson result in the constructor; the adapter reads it by
     * position, and copy state lives on the beans themselves.
     */
    private List<GameGiftBean> giftBeanList = new ArrayList<GameGiftBean>();
    /**
     * Step of the first-run tip sequence: 1 and 2 swap the tip image, 3 dismisses the mask.
     */
    private int tipNum = 1;
    private Context mContext;
    /**
     * Shared by drag, resize and updateWindowSize, which each change this same object and push it
     * back through wm.updateViewLayout.
     */
    private WindowManager.LayoutParams wmParams;
    private WindowManager wm;
    private View imgDrag, viewInfo;
    private ImageView imgClose, imgScale;
    private View maskView, imgMaskView; //首次打开的引导遮罩和提示图
    private CloseListener closeListener;
    /**
     * Pixel sizes converted from dp in initView; scaleActivon_move clamps width to [minWidth,
     * maxWidth] and height to [minHeight, maxHeight].
     */
    private int defaultWidth, defaultHeight;
    private int minWidth, minHeight, maxWidth, maxHeight;

    public GameFastCopyGift(Context context, String giftListJson, CloseListener closeListener) {
        super(context);
        mContext = context;
        this.closeListener = closeListener;
        Gson gson = new Gson();
        // The JSON must be an array of gift objects; the TypeToken keeps the generic element type
        // so the list holds GameGiftBean instances.
        giftBeanList = gson.fromJson(giftListJson, new TypeToken<List<GameGiftBean>>() {
        }.getType());
        // initView adds the window right away, so constructing the object is what puts the panel
        // on screen.
        initView();
    }

    public void initView() {

        // The default width equals maxWidth, so the panel starts at its widest; the default height
        // of 200dp lies between the 105dp minimum and the 230dp maximum.
        defaultWidth = DensityUtil.dip2px(mContext, 260);
        defaultHeight = DensityUtil.dip2px(mContext, 200);
        minWidth = DensityUtil.dip2px(mContext, 200);
        minHeight = DensityUtil.dip2px(mContext, 105);
        maxWidth = DensityUtil.dip2px(mContext, 260);
        maxHeight = DensityUtil.dip2px(mContext, 230);

        newHeight = defaultHeight;

        int layout_bzsdk_fast_copy_gift_id = mContext.getResources().getIdentifier("layout_bzsdk_fast_copy_gift", "layout", mContext.getPackageName());
        // With a non-null root and attachToRoot true, inflate returns the root, so view refers to
        // this same layout; removeView(view) and updateViewLayout(this) therefore target the same
        // window.
        view = LayoutInflater.from(mContext).inflate(layout_bzsdk_fast_copy_gift_id, this);
        viewInfo = view.findViewById(getContext().getResources().getIdentifier("view_info", "id", getContext().getPackageName()));
        giftRecyclerview = view.findViewById(getContext().getResources().getIdentifier("gift_recyclerview", "id", getContext().getPackageName()));
        giftRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        giftRecyclerview.setHasFixedSize(false);
        giftRecyclerview.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        giftRecyclerview.setAdapter(new GiftAdapter(mContext));
        giftRecyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 5dp of spacing below every row.
                outRect.bottom = DensityUtil.dip2px(mContext, 5);
            }
        });
        imgDrag = view.findViewById(getContext().getResources().getIdentifier("img_drag", "id", getContext().getPackageName()));
        // Returning true consumes the gesture, so MOVE events keep arriving after DOWN; DOWN must
        // come first because the move step uses the offsets it stores.
        imgDrag.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        dragActivon_down(event);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        dragActivon_move(event);
                        break;

                }
                return true;
            }
        });
        imgScale = (ImageView) view.findViewById(getContext().getResources().getIdentifier("img_scale", "id", getContext().getPackageName()));
        // DOWN stores the resize anchors and sets a bordered background on viewInfo, MOVE resizes,
        // and UP restores the plain background.
        imgScale.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scaleActivon_down(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        viewInfo.setBackgroundResource(mContext.getResources().getIdentifier("shape_15dp_ffffff",
                                "drawable", mContext.getPackageName()));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        scaleActivon_move(event);
                        break;
                }
                return true;
            }
        });

        imgClose = (ImageView) view.findViewById(getContext().getResources().getIdentifier("img_close", "id", getContext().getPackageName()));
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(mContext, "可在【礼包-便捷兑换】中打开", Toast.LENGTH_LONG).show();
                // Removes the floating window, then calls closeListener, which must be non-null
                // because it is called unconditionally.
                wm.removeView(view);
                closeListener.close();
            }
        });

        wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE keeps key input going to the window behind, so the game keeps its
        // input while the panel is shown.
        wmParams = new WindowManager.LayoutParams(defaultWidth, defaultHeight, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);
        // Top-left gravity makes x and y absolute offsets from the screen's top-left corner, which
        // the drag and resize math assumes.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Aligns the panel to the right edge; for example, a 1080px screen with a 780px default
        // width (260dp at density 3) gives x = 300.
        wmParams.x = screenWidth - defaultWidth;
        wmParams.y = 300;
        // In landscape the panel starts at the top edge instead of 300px down.
        if (!Util.isScreenPORTRAIT(mContext)) {
            wmParams.y = 0;
        }
        // The start position is kept so the first-run tip image can be placed beside the panel.
        defaultX = wmParams.x;
        defaultY = wmParams.y;
        wm.addView(view, wmParams);

        SharedPreferences sharedPreferences = mContext.getSharedPreferences( "default_code_tip", Context.MODE_PRIVATE);
        // The flag is set to 1 before the guide is shown, so the guide appears once per app data
        // store even if it is never finished.
        if (sharedPreferences.getInt("flag", 0) == 0) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("flag", 1);
            editor.commit();

            // Full-screen translucent dark mask, added as its own window over the panel.
            maskView = new LinearLayout(mContext);
            maskView.setId(maskView.hashCode());
            maskView.setBackgroundColor(Color.parseColor("#B2000000"));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.RGBA_8888);
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.x = 0;
            params.y = 0;
            wm.addView(maskView, params);

            imgMaskView = new ImageView(mContext);
            imgMaskView.setId(imgMaskView.hashCode());
            imgMaskView.setBackgroundResource(mContext.getResources().getIdentifier("img_default_tip_1",
                    "drawable", mContext.getPackageName()));
            WindowManager.LayoutParams params1 = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.RGBA_8888);
            params1.gravity = Gravity.LEFT | Gravity.TOP;
            // Places the tip image 25dp left of the panel's start position, at the same y.
            params1.x = defaultX - DensityUtil.dip2px(mContext, 25);
            params1.y = defaultY;
            wm.addView(imgMaskView, params1);
            // Forwards taps on the tip image to the mask, so tapping either one advances the
            // sequence.
            imgMaskView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    maskView.performClick();
                }
            });

            // The panel stays hidden until the third tap on the mask.
            this.view.setVisibility(View.GONE);

            maskView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trace: tap 1 shows tip 2 and sets tipNum to 2, tap 2 shows tip 3 and sets it
                    // to 3, tap 3 shows the panel and removes both guide windows.
                    switch (tipNum) {
                        case 1:
                            imgMaskView.setBackgroundResource(mContext.getResources().getIdentifier("img_default_tip_2",
                                    "drawable", mContext.getPackageName()));
                            tipNum++;
                            break;
                        case 2:
                            imgMaskView.setBackgroundResource(mContext.getResources().getIdentifier("img_default_tip_3",
                                    "drawable", mContext.getPackageName()));
                            tipNum++;
                            break;
                        case 3:
                            GameFastCopyGift.this.view.setVisibility(View.VISIBLE);
                            wm.removeView(maskView);
                            wm.removeView(imgMaskView);
                            break;
                    }
                }
            });
        }
    }

    private int newHeight;

    /**
     * Inner class, so it reads the outer giftBeanList directly rather than keeping its own copy.
     */
    public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {

        private Context mContext;

        public GiftAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(mContext.getResources().getIdentifier("item_bzsdk_gift", "layout", mContext.getPackageName()), viewGroup, false);
            return new GiftViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final GiftViewHolder viewHolder, final int postion) {

            final GameGiftBean gameGiftBean = giftBeanList.get(postion);
            viewHolder.tvName.setText(gameGiftBean.getName());
            viewHolder.tvCode.setText(gameGiftBean.getSequence());

            // Every bind first resets the button to its default style and then applies the copied
            // style if flagged; because RecyclerView reuses holders, skipping the reset would let
            // a recycled row keep the highlight.
            viewHolder.btnCopy.setBackgroundResource(mContext.getResources().getIdentifier("shape_12dp_23ba6f", "drawable", mContext.getPackageName()));
            viewHolder.btnCopy.setTextColor(Color.parseColor("#ffffff"));
            if (gameGiftBean.isCopy()) {
                viewHolder.btnCopy.setBackgroundResource(mContext.getResources().getIdentifier("shape_12dp_e5fff2_1_77d0a4", "drawable", mContext.getPackageName()));
                viewHolder.btnCopy.setTextColor(Color.parseColor("#23ba6f"));
            }
            viewHolder.btnCopy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Puts the row's sequence string on the clipboard as plain text.
                    cmb.setPrimaryClip(ClipData.newPlainText("label", gameGiftBean.getSequence()));
                    Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();

                    // Clears the flag on every bean and then marks this position, so only one row
                    // is highlighted; notifyDataSetChanged rebinds all rows with the new state.
                    for (int i = 0; i < giftBeanList.size(); i++) {
                        giftBeanList.get(i).setCopy(false);
                    }
                    giftBeanList.get(postion).setCopy(true);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return giftBeanList.size();
        }

        public class GiftViewHolder extends RecyclerView.ViewHolder {

            public TextView btnCopy, tvName, tvCode;

            public GiftViewHolder(@NonNull final View itemView) {
                super(itemView);
                // Views are looked up by resource name once, when each holder is created.
                btnCopy = (TextView) itemView.findViewById(mContext.getResources().getIdentifier("btn_copy", "id", mContext.getPackageName()));
                tvName = (TextView) itemView.findViewById(mContext.getResources().getIdentifier("tv_name", "id", mContext.getPackageName()));
                tvCode = (TextView) itemView.findViewById(mContext.getResources().getIdentifier("tv_code", "id", mContext.getPackageName()));
            }
        }
    }

    private int defaultX, defaultY;

    private float dragDownX, dragDownY;

    /**
     * Stores the finger's offset from the window's top-left corner so the window follows the
     * finger without jumping. For example, with x=300 and a touch at rawX=350, dragDownX is 50,
     * and moving to rawX=400 sets x to 350.
     */
    public void dragActivon_down(MotionEvent event) {
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        dragDownX = event.getRawX() - wmParams.x;
        dragDownY = event.getRawY() - wmParams.y;
    }

    public void dragActivon_move(MotionEvent event) {
        // 更新浮动窗口位置参数
        wmParams.x = (int) (event.getRawX() - dragDownX);
        wmParams.y = (int) (event.getRawY() - dragDownY);
        // 手指移动的时候更新小悬浮窗的位置
        wm.updateViewLayout(view, wmParams);// 刷新

    }

    private int scaleDownX, scaleDownY;
    float offsetX, offsetY;

    /**
     * Fixes the top-right corner (scaleDownX, scaleDownY) as the anchor, so the handle moves the
     * left and bottom edges; offsetX is the finger's distance from the left edge and offsetY its
     * distance from the bottom edge.
     */
    public void scaleActivon_down(MotionEvent event) {
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        scaleDownX = wmParams.x + wmParams.width;
        scaleDownY = wmParams.y;
        offsetX = event.getRawX() - wmParams.x;
        offsetY = event.getRawY() - (wmParams.y + wmParams.height);
        viewInfo.setBackgroundResource(mContext.getResources().getIdentifier("shape_15dp_ffffff_2dp_23ba6f",
                "drawable", mContext.getPackageName()));
    }

    public void scaleActivon_move(MotionEvent event) {
        if (wmParams == null) {
            // 检查参数合法性
            return;
        }
        // 计算宽度和高度
        float x = event.getRawX() - offsetX;
        float y = event.getRawY() - offsetY;
        int width = (int) (scaleDownX - x);
        int height = (int) (y - scaleDownY);
        // 应用限制条件
        width = Math.max(minWidth, Math.min(maxWidth, width));
        height = Math.max(minHeight, Math.min(maxHeight, height));
        updateWindowSize(mContext, scaleDownX - width, scaleDownY, width, height);

    }

    /**
     * Writes size and position into the shared params and relayouts this window; this is the same
     * object that initView added.
     */
    private void updateWindowSize(Context context, int x, int y, int width, int height) {

        if (wmParams != null) {
            wmParams.width = width;
            wmParams.height = height;
            wmParams.x = x;
            wmParams.y = y;
            wm.updateViewLayout(this, wmParams);
        }
    }

    /**
     * Teardown for callers. It removes the panel and, if the guide is still showing, both guide
     * windows. Exceptions are caught and dropped, for example when the close button has already
     * removed the panel and removeView throws.
     */
    public void recycler() {
        try {
            wm.removeView(view);
            // The guide windows are still attached only while the first-run sequence is
            // unfinished.
            if (maskView != null && maskView.isAttachedToWindow()) {
                wm.removeView(maskView);
                wm.removeView(imgMaskView);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Called after the close button has removed the panel.
     */
    public interface CloseListener {
        void close();
    }
}
