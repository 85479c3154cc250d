/*
 * Shows a draggable game-SDK icon in its own window, added through the WindowManager over the host
 * Activity, which must be passed in as the Context. Dragging moves the window. Releasing starts a
 * spring that snaps the window's x to the nearer side edge. After idle delays, a second spring
 * slides it half off-screen, and a later message dims it. Two Handlers chain these steps through
 * message codes 2, 3, 4 and 5. The steps share the mutable FLOAT_SCALE_STATE and the static
 * wmParams. A tap opens SdkFloatWebActivity and schedules the icon to tuck away again.
 */
package com.game.sdk.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

import com.game.sdk.TTWAppService;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.game.sdk.ui.SdkFloatWebActivity;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Util;

public class FloatView {
	protected final static String TAG = "FloatActivity";
	private Context mContext;

	/**
	 * The layout, its params and the window manager are static, so creating another FloatView
	 * replaces the ones that earlier instances update.
	 */
	private static LinearLayout mFloatLayout;

	public static WindowManager.LayoutParams wmParams;

	private static WindowManager mWindowManager;
	private ImageView mFloatView;
	/**
	 * Distance in pixels a single move event must exceed before a touch counts as a drag; it is
	 * capped at 15 in init.
	 */
	private int mTouchSlop;

	/**
	 * True while the layout is attached to the window manager; every updateViewLayout call is
	 * guarded by it.
	 */
	private boolean isAddFloatView = false;
	private boolean isShow = false;
	private boolean isFloatViewMove = false;

	public static int floatLayoutWidth, floatLayoutHeight;

	boolean isOne = true;


	private static int statusBarHeight;

	/**
	 * INIT means the user is touching, START means resting at an edge and ready to tuck, ING means
	 * a tuck or off-edge move is under way, and END means the icon reached a tucked position.
	 */
	private final int SCALE_INIT = 0;
	private final int SCALE_START = 1;
	private final int SCALE_ING = 2;
	private final int SCALE_END = 3;
	private int FLOAT_SCALE_STATE = SCALE_INIT;

	private SpringSystem springSystem;

	private Spring spring;

	/**
	 * Runs on each animation frame of whichever spring is live. It writes the spring value into
	 * wmParams.x and re-lays out the window.
	 */
	SimpleSpringListener springListener = new SimpleSpringListener() {
		@Override
		public void onSpringUpdate(Spring spring) {
			double value = spring.getCurrentValue();
			// Reaching the left edge re-arms the idle timer: message 5 calls floatScale after 3 s,
			// and floatScale only acts in the START state.
			if (value == 0) {
				FLOAT_SCALE_STATE = SCALE_START;
				Message msg = new Message();
				msg.what = 5;
				hendler.sendMessageDelayed(msg, 3000);
			} else {
				int newX = (int) value;
				// Reaching the right edge (screen width minus icon width) is handled like the left
				// edge.
				if (newX == mWindowManager.getDefaultDisplay().getWidth()
						- mFloatView.getMeasuredWidth()) {
					FLOAT_SCALE_STATE = SCALE_START;
					Message msg = new Message();
					msg.what = 5;
					hendler.sendMessageDelayed(msg, 3000);
				} else if (newX == -mFloatView.getMeasuredWidth() / 2
						|| newX == mWindowManager.getDefaultDisplay().getWidth()
						- mFloatView.getMeasuredWidth() / 2) {
					FLOAT_SCALE_STATE = SCALE_END;
					Message msg = new Message();
					msg.what = 4;
					handleAlpha.sendMessageDelayed(msg, 1500);
				} else if (newX < 0) {
					FLOAT_SCALE_STATE = SCALE_ING;
				} else if (newX > (mWindowManager.getDefaultDisplay().getWidth() - mFloatView
						.getMeasuredWidth())) {
					FLOAT_SCALE_STATE = SCALE_ING;
				}
			}
			wmParams.x = (int) value;

			if (isAddFloatView) {
				try {
					mWindowManager.updateViewLayout(mFloatLayout, wmParams);
				} catch (Exception e) {

				}
			}

		}
	};

	public FloatView(Context mContext) {
		super();
		init(mContext);
	}

	/**
	 * Adds the layout only when it is not already attached, so repeated calls do not add it twice.
	 */
	public void showView() {
		if (!isAddFloatView) {
			try {
				mWindowManager.addView(mFloatLayout, wmParams);
				mFloatLayout.setVisibility(View.VISIBLE);
				isAddFloatView = true;
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Always tries the removal; a failure, such as the view not being attached, is swallowed and
	 * leaves the flag unchanged.
	 */
	public void hideView() {
		try {
			mWindowManager.removeView(mFloatLayout);
			mFloatLayout.setVisibility(View.GONE);
			isAddFloatView = false;
		} catch (Exception e) {

		}
	}

	/**
	 * Called when a drag ends. It builds a new soft spring (tension 10, friction 7) from the
	 * current x toward the nearer edge.
	 */
	public void free() {
		springSystem = SpringSystem.create();
		spring = springSystem.createSpring();
		SpringConfig springConfig = SpringConfig.fromOrigamiTensionAndFriction(
				10, 7);
		spring.setSpringConfig(springConfig);
		spring.addListener(springListener);
		int x = wmParams.x;
		int w = mWindowManager.getDefaultDisplay().getWidth();
		// The side is chosen using half the measured height. Example: width 1080, height 120, x
		// 400 gives 1080-400-60=620 > 400, so the icon goes left. With x 600, 420 < 600, so it
		// goes to x 960.
		if (w - x - (mFloatView.getMeasuredHeight() / 2) > x) {
			spring.setCurrentValue(x);
			spring.setEndValue(0);
		} else {
			spring.setCurrentValue(x);
			spring.setEndValue(w - (mFloatView.getMeasuredHeight()));

		}

	}

	/**
	 * Tucks the icon partly off-screen, but only from the START state, which also stops a second
	 * call while a tuck is running.
	 */
	private void floatScale() {
		if (FLOAT_SCALE_STATE == SCALE_START) {
			if (spring != null) {
				spring.destroy();
			}
			FLOAT_SCALE_STATE = SCALE_ING;
			springSystem = SpringSystem.create();
			spring = springSystem.createSpring();
			SpringConfig springConfig = SpringConfig
					.fromOrigamiTensionAndFriction(20, 10);
			spring.setSpringConfig(springConfig);
			spring.addListener(springListener);
			int x = wmParams.x;
			// FLAG_LAYOUT_NO_LIMITS lets the window's x go negative or past the screen width; a
			// touch-down sets the flags back to FLAG_NOT_FOCUSABLE alone.
			wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS;

			int w = mWindowManager.getDefaultDisplay().getWidth();

			if (x == 0) {
				// Starting one pixel off the edge keeps the first values away from the listener's
				// exact edge checks, which would re-arm message 5.
				spring.setCurrentValue(x - 1);
				if(Util.isScreenPORTRAIT(mContext)) {
					spring.setEndValue(-(mFloatView.getMeasuredHeight() / 2));
				}else{
					if (Util.hasNotchInScreen((Activity) mContext)) {
						// getStatusBarHeight returns 0 in landscape, so this is -((h-20)/6).
						// Example: h 120 gives -(100/6) = -16, a smaller tuck than -60.
						spring.setEndValue(-((mFloatView.getMeasuredHeight() - getStatusBarHeight() - 20) / 6));

					} else {
						spring.setEndValue(-(mFloatView.getMeasuredHeight() / 2));

					}
				}

			} else if (x == (w - (mFloatView.getMeasuredHeight()))) {
				spring.setCurrentValue(x + 1);
				spring.setEndValue(w - mFloatView.getMeasuredHeight() / 2);

			}
		}

	}

	/**
	 * Builds and attaches the window at once. The delayed floatScale only takes effect if the
	 * state has become START by then.
	 */
	protected void init(Context mContext) {
		this.mContext = mContext;

		createSdkFloatView();
		ViewConfiguration conf = ViewConfiguration.get(mContext);
		mTouchSlop = conf.getScaledTouchSlop();
		if (mTouchSlop > 15)
			mTouchSlop = 15;

		View v = new View(mContext);
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				floatScale();
			}
		}, 3000);
	}

	/**
	 * Sets up the window params, inflates the layout, attaches it and wires the widget; mContext
	 * must already be set.
	 */
	private void createSdkFloatView() {
		wmParams = new WindowManager.LayoutParams();
		mWindowManager = (WindowManager) mContext
				.getSystemService(mContext.WINDOW_SERVICE);
		// Lets the window draw into the display cutout area: ALWAYS on API 30 and above,
		// SHORT_EDGES on API 28 and 29.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			wmParams.layoutInDisplayCutoutMode = LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			wmParams.layoutInDisplayCutoutMode = LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		wmParams.type = LayoutParams.TYPE_APPLICATION_PANEL;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;

		Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int statusBarHeightNew = 0;
		int resourceId = mContext.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			statusBarHeightNew = mContext.getResources().getDimensionPixelSize(resourceId);
		}
		//设置初始位置

		wmParams.x = 0;
		// Places the icon near vertical centre. Example: 2000 px tall with an 80 px status bar
		// gives (2000+80-150)/2 = 965.
		wmParams.y = (dm.heightPixels + statusBarHeightNew - 150)/2;


		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		mFloatLayout = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(MResource.getIdByName(mContext, "layout", "float_layout"), null);
		// The freshly inflated layout is not attached yet, so this removal is expected to throw;
		// the exception is ignored.
		try {
			mWindowManager.removeViewImmediate(mFloatLayout);
		} catch (Exception e) {
		}

		mWindowManager.addView(mFloatLayout, wmParams);
		isAddFloatView = true;

		initWidget();
	}

	/**
	 * Unlike hideView, exceptions from the removal are not caught. It also resets the position to
	 * the top-left.
	 */
	public void removeSdkFloatView() {
		mWindowManager.removeView(mFloatLayout);
		isAddFloatView = false;
		wmParams.x = 0;
		wmParams.y = 0;
	}

	private void initWidget() {
		// The logo drawable depends on the channel reported by Util.
		mFloatView = (ImageView) mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "iv_float"));
		if (Util.isSwChannel()) {
			mFloatView.setImageResource(MResource.getIdByName(mContext, "drawable", "shanwanlogo"));
		} else if (Util.isCommonChannel()) {
			mFloatView.setImageResource(MResource.getIdByName(mContext, "drawable", "commonlogo"));
		} else {
			mFloatView.setImageResource(MResource.getIdByName(mContext, "drawable", "bazhanglogo"));
		}
		if ("1".equals(TTWAppService.isMoreMsg)) {
		}
		// Measuring with UNSPECIFIED specs gives the icon's natural size before any layout pass,
		// so the drag and edge maths can use it right away.
		mFloatLayout.measure(
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED));

		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		mFloatView.measure(widthMeasureSpec, heightMeasureSpec);
		final int floatLayoutHeightNew = mFloatView.getMeasuredHeight();
		final int floatLayoutWidthNew = mFloatView.getMeasuredWidth();
		floatLayoutWidth = floatLayoutWidthNew;
		floatLayoutHeight = floatLayoutHeightNew;

		// The touch handler drives dragging by writing wmParams directly. It returns true only
		// once a drag has started, so a plain tap still reaches the click listener.
		mFloatView.setOnTouchListener(new OnTouchListener() {
			float lastX, lastY;
			boolean ismove;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastX = event.getRawX();
						lastY = event.getRawY();
						// A tucked icon is pulled back inside the screen as soon as it is touched.
						if (wmParams.x < 0) {
							wmParams.x = 0;
						}
						if (wmParams.x > (mWindowManager.getDefaultDisplay().getWidth() - mFloatView.getMeasuredWidth())) {
							wmParams.x = (mWindowManager.getDefaultDisplay().getWidth() - mFloatView.getMeasuredWidth());
						}
						// This resolves to ImageView.setAlpha(int), so 255 is fully opaque and the
						// 100 used in handleAlpha is partly transparent.
						mFloatView.setAlpha(255);
						ismove = false;
						isFloatViewMove = false;
						wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
						if (isAddFloatView) {
							try {
								mWindowManager.updateViewLayout(mFloatLayout, wmParams);
							} catch (Exception e) {

							}
						}

						FLOAT_SCALE_STATE = SCALE_INIT;

						break;
					case MotionEvent.ACTION_MOVE:
						mFloatView.setAlpha(255);
						wmParams.alpha = 10.0f;
						int dx = (int) (event.getRawX() - lastX);
						int dy = (int) (event.getRawY() - lastY);
						lastX = event.getRawX();
						lastY = event.getRawY();
						// dx and dy are per-event deltas, not distance from the touch-down point;
						// one large step past the slop switches to drag mode and cancels any
						// running spring.
						if (mTouchSlop < Math.abs(dx) || mTouchSlop < Math.abs(dy)) {
							if (spring != null) {
								spring.destroy();
							}
							ismove = true;
							isFloatViewMove = true;
						}

						if (ismove) {

							// Centres the icon under the finger horizontally.
							wmParams.x = (int) event.getRawX()
									- floatLayoutWidthNew / 2;

							if ((int) event.getRawY() - getStatusBarHeight() > 0) {

								// Example, portrait with an 80 px status bar, icon 120 and rawY
								// 500: y = 500-80-60 = 360. A rawY of 150 gives 10, which is at or
								// below 80, so y snaps to 0.
								wmParams.y = (int) event.getRawY()
										- getStatusBarHeight() - (isScreenOriatationPortrait(mContext) ? (floatLayoutHeightNew / 2):floatLayoutHeightNew
								);
								if (wmParams.y <= getStatusBarHeight()) {
									wmParams.y = 0;
								}

							} else {

								if (wmParams.y <= getStatusBarHeight()) {
									wmParams.y = 0;
								} else {
									wmParams.y = (int) event.getRawY();
								}

							}
							wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;

							if (isAddFloatView) {
								try {
									mWindowManager.updateViewLayout(mFloatLayout, wmParams);
								} catch (Exception e) {

								}
							}
						}
						FLOAT_SCALE_STATE = SCALE_INIT;
						break;

					case MotionEvent.ACTION_UP:
						// Only a real drag snaps to an edge on release; a tap leaves the position
						// alone.
						if (ismove) {
							free();
						}

						break;
				}
				return ismove;
			}
		});

		mFloatView.setOnClickListener(onclick);
		Message msg = new Message();
		msg.what = 3;
		// The first automatic tuck fires 3 s after the widget is set up.
		hendler.sendMessageDelayed(msg, 3000);

	}

	/**
	 * Dims the icon only if it is still tucked; any touch or newer animation state in between
	 * cancels the effect.
	 */
	Handler handleAlpha = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 4) {
				if (FLOAT_SCALE_STATE == SCALE_END) {
					mFloatView.setAlpha(100);
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Called on tap. If the icon rests within 2 px of an edge, a tuck is scheduled 5 s later, and
	 * the icon is restored to full opacity.
	 */
	private void contentViewShow() {
		int current = wmParams.x;

		if (current > -3 && current < 3) {
			Message msg = new Message();
			msg.what = 3;
			hendler.sendMessageDelayed(msg, 5000);
		} else if (current > mWindowManager.getDefaultDisplay().getWidth()
				- mFloatView.getMeasuredWidth() - 3
				&& current < mWindowManager.getDefaultDisplay().getWidth()
				- mFloatView.getMeasuredWidth() + 3) {
			Message msg2 = new Message();
			msg2.what = 2;
			hendler.sendMessageDelayed(msg2, 5000);
		}
		mFloatView.setAlpha(255);
	}

	/**
	 * Codes 2 and 3 both start a tuck and queue the dim 3 s later. Code 5 comes from the spring
	 * listener, which has already set START.
	 */
	private Handler hendler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					FLOAT_SCALE_STATE = SCALE_START;
					floatScale();
					Message msg1 = new Message();
					msg1.what = 4;
					handleAlpha.sendMessageDelayed(msg1, 3000);
					break;
				case 3:
					FLOAT_SCALE_STATE = SCALE_START;
					floatScale();
					Message msg2 = new Message();
					msg2.what = 4;
					handleAlpha.sendMessageDelayed(msg2, 3000);
					break;
				case 4:
					break;
				case 5:
					floatScale();
					break;
			}
			super.handleMessage(msg);
		}
	};

	private OnClickListener onclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ignores clicks from any view but the icon.
			if (v.getId() == mFloatView.getId()) {
				FLOAT_SCALE_STATE = SCALE_START;
				TTWAppService.isMoreMsg = "0";
				Util.postGameHws(mContext, 1);
				// Schedules the icon to tuck back before the web activity opens.
				contentViewShow();
				Intent intent = new Intent(mContext, SdkFloatWebActivity.class);
				// FLAG_ACTIVITY_NEW_TASK lets the start work from any Context passed in.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				if (Util.isScreenPORTRAIT(mContext)){
					((Activity) mContext).overridePendingTransition(MResource.getIdByName(
							mContext, "anim", "bzsdk_popup_down"), MResource
							.getIdByName(mContext, "anim", "bzsdk_popup_out"));
				}

			}

		}
	};


	/**
	 * Reads the status bar height from the internal dimen class through reflection and caches it
	 * in a static field. If the lookup fails the value stays 0 and is retried on the next call.
	 */
	private int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int resourceId = (Integer) field.get(o);
				statusBarHeight = mContext.getResources().getDimensionPixelSize(
						resourceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// In landscape, 0 is returned, so all vertical offsets ignore the status bar.
		if (isScreenOriatationPortrait(mContext)) {
			return statusBarHeight;
		} else {
			return 0;
		}

	}


	public boolean isScreenOriatationPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
}
