/*
 * Shows a dialog that cannot be cancelled, downloads the host app's new APK on a background thread
 * with resumable HTTP Range requests, and starts the system installer when the download is
 * complete. Callers must call setAppUpdateData after construction: it stores the URL and version,
 * fills the change list, and then either deletes a leftover file or restores saved progress from
 * the "downloadTool" preferences through getData. The button's own label is the state: onClick
 * passes it to toClike, which starts, pauses or resumes the worker, or installs. The worker writes
 * each chunk to disk, saves progress as JSON after every chunk, and pings handler to redraw the
 * progress bar. The volatile flags mIsDownloading and mDownloadThread let a pause, or a newer
 * thread, stop an older read loop.
 */
package com.game.sdk.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.game.sdk.TTWAppService;
import com.game.sdk.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every widget and layout is looked up by resource name in the host package rather than through
 * generated ids.
 */
public class AppUpdateDialog extends Dialog implements View.OnClickListener{
	private View appIcon,currentProcessLayout;
	private TextView versionNameTxt,gameNameTxt,processTxt;
	private TextView tvTitle;
	private ImageView ivLogo;
	private Button updateBtn;
	private SeekBar  downloadProcess;
	private Context mContext;
	/**
	 * These start as empty strings, so setText and getFileName never see null before
	 * setAppUpdateData runs.
	 */
	private String appVersionName="",appName="",downloadUrl ="";
	public AppUpdateDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}
	
	private void init(Context context) {
		mContext = context;
		// getIdentifier returns 0 when no layout has this name in the host package.
		int layoutId = context.getResources().getIdentifier("dialog_game_update", "layout", context.getPackageName()); 
		/*state bar color*/transparencyBar();
		setContentView(layoutId);
		// Neither the back key nor a tap outside closes the dialog.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		//get resource id
		initWidget();
		//get app name
		PackageManager pm = context.getPackageManager();
		appName = context.getApplicationInfo().loadLabel(pm).toString();
		gameNameTxt.setText(appName);
	}

	
	//load widget
	private void initWidget() {
		// Views must be looked up after setContentView, because findViewById returns null until
		// the layout is inflated.
		tvTitle = (TextView) findViewById(getContext().getResources().getIdentifier("dialog_type", "id", getContext().getPackageName()));
		ivLogo = (ImageView) findViewById(getContext().getResources().getIdentifier("iv_logo", "id", getContext().getPackageName()));
		updateBtn = (Button) findViewById(getContext().getResources().getIdentifier("updateBtn", "id", getContext().getPackageName()));
		appIcon = findViewById(getContext().getResources().getIdentifier("appIcon", "id", getContext().getPackageName()));
		currentProcessLayout = findViewById(getContext().getResources().getIdentifier("currentProcessLayout", "id", getContext().getPackageName()));
		versionNameTxt = (TextView) findViewById(getContext().getResources().getIdentifier("versionNameTxt", "id", getContext().getPackageName()));
		gameNameTxt = (TextView) findViewById(getContext().getResources().getIdentifier("gameNameTxt", "id", getContext().getPackageName()));
		processTxt = (TextView) findViewById(getContext().getResources().getIdentifier("processTxt", "id", getContext().getPackageName()));
		downloadProcess = (SeekBar) findViewById(getContext().getResources().getIdentifier("downloadProcess", "id", getContext().getPackageName()));
        updateListView = (ListView) findViewById(getContext().getResources().getIdentifier("update_listview_msg", "id", getContext().getPackageName()));

		// The branding branch picks the logo and text colours; Color.parseColor throws
		// IllegalArgumentException if the TTWAppService colour string is badly formed.
		if(Util.isSwChannel()){
			tvTitle.setTextColor(Color.parseColor(TTWAppService.swTextColor));
			updateBtn.setTextColor(Color.parseColor(TTWAppService.swTextColor));
			ivLogo.setImageResource(getContext().getResources().getIdentifier("shanwanlogin", "drawable", getContext().getPackageName()));
		}else {
			if (Util.isCommonChannel()) {
				ivLogo.setVisibility(View.GONE);
			} else {
				ivLogo.setVisibility(View.VISIBLE);
				ivLogo.setImageResource(getContext().getResources().getIdentifier("bazhanglogin", "drawable", getContext().getPackageName()));
			}
			tvTitle.setTextColor(Color.parseColor(TTWAppService.bzColor));
			updateBtn.setTextColor(Color.parseColor(TTWAppService.bzColor));
		}
		updateBtn.setOnClickListener(this);
		// The seek bar only shows progress; disabling it stops the user from dragging it.
		downloadProcess.setEnabled(false);
        PackageManager pm = mContext.getPackageManager();
        gameNameTxt.setText(mContext.getApplicationInfo().loadLabel(pm).toString());
		appIcon.setBackground(mContext.getApplicationInfo().loadIcon(mContext.getPackageManager()));
	}
	
	/**
	 * Call this once, right after construction, before the user can press the button.
	 */
	public void setAppUpdateData(String dld,String size,String versionname,String[] description){
		this.downloadUrl = dld;
		// appVersionName must be set before any call to getFilePath or getFileName, because both
		// cache a name built from it.
		this.appVersionName = versionname;
		versionNameTxt.setText("V"+appVersionName);
		// Arrays.toString of {"Fix bugs", "New map"} gives "[Fix bugs, New map]", and the
		// substring trims the brackets; an empty array gives "[]", which becomes "", so the list
		// is hidden.
		String contentDescription = Arrays.toString(description);
		contentDescription = contentDescription.substring(1, contentDescription.length()-1);
		if(!TextUtils.isEmpty(contentDescription)) {
			descriptions = description;
			updateListView.setAdapter(new UpdateMsgAdapter());
		}else{
			updateListView.setVisibility(View.GONE);
		}
		SharedPreferences sp = mContext.getSharedPreferences("downloadTool", Context.MODE_PRIVATE);
        String downloadTool =  sp.getString("downloadTool",null);
        // When no progress is saved, any file already at the target path is deleted so the next
        // download starts at byte 0.
        if (TextUtils.isEmpty(downloadTool)){
			File file=new File(getFilePath());
			if (file.exists()&&file.isFile()){
				file.delete();
				System.gc();
			}

		} else {
			// Saved progress exists, so the button label and progress bar are restored from it.
			getData();
		}
	}

	/**
	 * Used only when the stored cache size is 0; the value is written to the saved JSON.
	 */
	private static final int DEFAULT_MEMORY_CACHE_SIZE = 100;
	private static final String FOLDER_PATH = "/7723game/";
	private int mMemoryCacheSize;
	private String mFilePath;
	private String mFileName;
	/**
	 * Written by the worker thread, and read by handler and getData to compute the percentage.
	 */
	private long mLoadedByteLength, mTotalByteLength;
	/**
	 * Cleared by a pause, by loss of network or by a failed request; readData checks it before
	 * writing each chunk.
	 */
	private volatile boolean mIsDownloading = false;
	//最后启动的下载线程，之前的线程读到数据后就退出
	private volatile Thread mDownloadThread;

	/**
	 * Makes handler open the installer automatically just once per dialog; after that the "立即安装"
	 * label lets the user start it again.
	 */
	private boolean mIsInstall = true;

	/**
	 * Runs on the looper of the thread that built the dialog. Example: 3,145,728 of 10,485,760
	 * bytes gives process 30 and the text "3.0M/10.0M(1.2)" for version 1.2.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int process = Double
					.valueOf(1.0 * mLoadedByteLength / mTotalByteLength * 100)
					.intValue();

			// 1048576 bytes equal one MiB. Formatting to two decimals and parsing back rounds the
			// value, and printing the double drops trailing zeros.
			float fLL = mLoadedByteLength / 1048576f;
			String sLL = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(fLL);
			double dLL = Double.parseDouble(sLL);
			float fTL = mTotalByteLength / 1048576f;
			String sTL = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(fTL);
			double dTL = Double.parseDouble(sTL);
			processTxt.setText(dLL + "M/" + dTL + "M("+appVersionName+")");
			// The thumb drawable is decoded again on every message, and half its pixel width is
			// compared with the percentage.
			Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(),
					getContext()
							.getResources()
							.getIdentifier("thumb", "drawable",
									getContext().getPackageName()));
			int thumb = bmp.getWidth() / 2;

			// With thumb = 20: process 5 gives offset 10, process 15 gives 15, process 50 gives
			// 20, and process 85 gives 98 - 85 = 13.
			if (process == 100) {
				if (mIsInstall) {
					mIsInstall = false;
					installAPK();
				}
				updateBtn.setText("立即安装");
			} else if (process >= 0 && process <= thumb) {
				downloadProcess
						.setThumbOffset(process < thumb / 2 ? process * 2
								: process);

				downloadProcess.invalidate();
			} else if (process >= 100 - thumb) {
				downloadProcess.setThumbOffset(98 - process);

				downloadProcess.invalidate();
			} else {
				downloadProcess.setThumbOffset(thumb);

				downloadProcess.invalidate();
			}
			downloadProcess.setProgress(process);
		}
	};

	/**
	 * Resumes a paused download by itself only when the network comes back on Wi-Fi and the button
	 * reads "继续下载"; mobile data never resumes it this way.
	 */
	private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (Util.isNetWorkConneted(mContext)) {
					if (Util.isWifi(mContext)) {
						if (updateBtn.getText().toString().equals("继续下载")) {
							mIsDownloading = true;
							updateBtn.setText("暂停");
							new Thread(runnable).start();
						}
					}
				}
			}
		}

	};

	/**
	 * Claims mDownloadThread before doing any I/O, so an older thread's read loop stops at its
	 * next chunk.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			InputStream is = null;
			RandomAccessFile rf = null;
			mDownloadThread = Thread.currentThread();
			try {
				File file = new File(getFilePath());
				if (!file.exists()) {
					File fillDir = file.getParentFile();
					if (fillDir.exists()) {
						file.createNewFile();
					} else if (fillDir.mkdirs()) {
						file.createNewFile();
					}
				}
				// The bytes already on disk set the resume point. For example, a file of 2,000,000
				// bytes sends "bytes=2000000-".
				long loadedLength = file.length();
				// Uses a separate request; getContentLength returns 0 when that request fails.
				mTotalByteLength = getContentLength(downloadUrl);
				OkHttpClient okHttpClient = new OkHttpClient();
				Response response = okHttpClient
						.newCall(
								new Request.Builder()
										.addHeader("RANGE",
												"bytes=" + loadedLength + "-")
										.url(downloadUrl).build()).execute();
				if (response != null) {
					// A reply outside 2xx is closed and turned into an IOException, so the catch
					// block below handles it.
					if (!response.isSuccessful()) {
						response.close();
						throw new IOException("下载失败：" + response.code());
					}
					is = response.body().byteStream();
					rf = new RandomAccessFile(file, "rw");
					//服务器不认 Range 时回的是整个包，从头写
					if (response.code() != HttpURLConnection.HTTP_PARTIAL) {
						// Writing restarts at offset 0, and setLength drops the old bytes so stale
						// data cannot stay past the end of the new content.
						loadedLength = 0;
						rf.setLength(0);
					}
					// Blocks until the stream ends, the user pauses, or a newer thread takes over.
					readData(is, rf, loadedLength);
					response.body().close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				//出错停下并提示（已被新启动的下载取代的线程不管）
				if (mDownloadThread == Thread.currentThread()) {
					mIsDownloading = false;
					// Posting through a Handler on the main looper keeps the toast and the label
					// change on the UI thread.
					new Handler(Looper.getMainLooper()) {
						public void handleMessage(android.os.Message msg) {
							Util.toastText(mContext, "下载失败，请稍后重试");
							updateBtn.setText("继续下载");
						};
					}.sendEmptyMessage(0);
				}
			} finally {
				// Both streams are closed on every path, including a pause or a superseded thread.
				try {
					if (is != null)
						is.close();
					if (rf != null)
						rf.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Each pass reads a chunk before it checks the flags, so after a pause one chunk can be read
	 * and then thrown away. Example: with offset 2,000,000, the first 4,096-byte write sets
	 * mLoadedByteLength to 2,004,096.
	 */
	private void readData(InputStream is, RandomAccessFile rf, long offset)
			throws Exception {
		int length = -1;
		long byteLength = 0;
		byte[] buff = new byte[4096];
		if (offset > 0)
			rf.seek(offset);
		while ((length = is.read(buff)) != -1 && mIsDownloading && mDownloadThread == Thread.currentThread()) {
			if (!Util.isNetWorkConneted(mContext)) {
				mIsDownloading = false;
				new Handler(Looper.getMainLooper()) {
					public void handleMessage(android.os.Message msg) {
						Util.toastText(mContext, "当前网络不可用，已暂停下载");
						updateBtn.setText("继续下载");
					};
				}.sendEmptyMessage(0);
				// continue goes back to the loop condition; with mIsDownloading now false, the
				// loop ends after at most one more read.
				continue;
			}
			byteLength += length;
			rf.write(buff, 0, length);
			mLoadedByteLength = byteLength + offset;
			handler.sendEmptyMessage(0);
			// Saves progress after every chunk with a blocking commit, so a dialog reopened later
			// can resume from the saved state.
			saveData();
		}
	}

    @Override
    public void onClick(View v) {
        // The label is captured at click time, so the mobile-data prompt later acts on the state
        // the user saw.
        final String btnTxt = updateBtn.getText().toString();
        if (v.getId() == updateBtn.getId()) {
            if (!Util.isNetWorkConneted(mContext)) {
                Util.toastText(mContext, "当前网络不可用，请检查网络");
                return;
            }
            // On mobile data the prompt is shown until the user picks "是" once; that choice is
            // saved in preferences and skips the prompt on later clicks, even after a restart. "否"
            // does nothing.
            if (Util.is4G(mContext)) {
                SharedPreferences spd = mContext.getSharedPreferences("isDownload", Context.MODE_PRIVATE);
                if (!spd.getBoolean("isDownload", false)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    builder.setTitle("温馨提示");
                    builder.setMessage("当前为流量状态，是否继续下载？");
                    builder.setCancelable(false);
                    builder.setPositiveButton("     是          ",
                            new DialogInterface.OnClickListener() {
                                @SuppressLint("CommitPrefEdits")
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SharedPreferences spd = mContext.getSharedPreferences("isDownload", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor se = spd.edit();
                                    se.putBoolean("isDownload", true);
                                    se.commit();
                                    toClike(btnTxt);
                                }
                            });
                    builder.setNeutralButton("     否          ",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    builder.show();

                    return;
                } else {
                    toClike(btnTxt);
                }
            } else {
                toClike(btnTxt);
            }
        }
    }

    /**
     * Labels other than these four are ignored. Pausing only clears the flag, and the worker exits
     * at its next chunk. Resuming starts a fresh thread, which continues from the file's current
     * length.
     */
    private void toClike(String btnTxt) {
        if (btnTxt.equals("立即更新")) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(connectionReceiver, filter);
            currentProcessLayout.setVisibility(View.VISIBLE);
            updateBtn.setText("暂停");
            mIsDownloading = true;
            new Thread(runnable).start();
        } else if (btnTxt.equals("暂停")) {
            mIsDownloading = false;
            updateBtn.setText("继续下载");
        } else if (btnTxt.equals("继续下载")) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(connectionReceiver, filter);
            updateBtn.setText("暂停");
            mIsDownloading = true;
            new Thread(runnable).start();
        } else if (btnTxt.equals("立即安装")) {
            installAPK();
        }
    }

	/**
	 * Uses mFilePath directly, which getFilePath or getData has already set by the time the button
	 * or handler calls this.
	 */
	private void installAPK() {
		System.gc();
		Uri apkUri;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		File apkFile = new File(mFilePath);
		// 7.0 FileProvider
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			// This authority must match a FileProvider declared in the host manifest; otherwise
			// getUriForFile throws IllegalArgumentException.
			apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".bzsdk.fileprovider",
					apkFile);
		} else {
			apkUri = Uri.fromFile(apkFile);
		}
		intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	/**
	 * Sends "identity" so OkHttp does not ask for gzip; a gzip reply would hide the raw
	 * Content-Length. The result is 0 for a reply outside 2xx, and OkHttp's contentLength gives -1
	 * when the length is unknown. The body is closed without being read.
	 */
	protected long getContentLength(String reqUrl) throws Exception {
		long length = 0;
		OkHttpClient okHttpClient = new OkHttpClient();
		Response response = okHttpClient
				.newCall(
						new Request.Builder().header("Accept-Encoding",
								"identity")
								.url(reqUrl).build()).execute();
		if (response != null && response.isSuccessful()) {
			length = response.body().contentLength();
		}
		if (response != null) {
			response.close();
		}
		return length;
	}

	/**
	 * A saved record that matches both the current file name (label plus version) and the URL is
	 * restored. On any mismatch, the stored file is deleted and the fields keep their fresh
	 * defaults.
	 */
	private void getData() {
		SharedPreferences sp = mContext.getSharedPreferences("downloadTool",
				Context.MODE_PRIVATE);
		String downloadTool = sp.getString("downloadTool", null);
		if (!TextUtils.isEmpty(downloadTool)) {
			try {
				JSONObject json = new JSONObject(downloadTool);
				//后台给的是别的版本或地址时，丢掉存着的下载，从头下新包
				if (!getFileName().equals(json.optString("fileName")) || !downloadUrl.equals(json.optString("targetURL"))) {
					new File(json.optString("filePath")).delete();
					return;
				}
				downloadUrl = json.optString("targetURL");
				mLoadedByteLength = json.optLong("loadedByteLength");
				mTotalByteLength = json.optLong("totalByteLength");
				mMemoryCacheSize = json.optInt("memoryCacheSize");
				mFilePath = json.optString("filePath");
				mFileName = json.optString("fileName");
                currentProcessLayout.setVisibility(View.VISIBLE);
				// The file on disk overrides the stored loaded count; File.length returns 0 when
				// the file is missing.
				File f = new File(getFilePath());
				if (f.exists() && f.isFile()) {
					if (f.length() == mTotalByteLength) {
						mLoadedByteLength = mTotalByteLength;
					} else {
						mLoadedByteLength = f.length();
					}
				} else {
					mLoadedByteLength = f.length();
				}
				// Example: a total of 10,485,760 with 5,242,880 bytes on disk gives 50, so the
				// label becomes "继续下载"; 0 hides the progress row and shows "立即更新".
				int process = Double
						.valueOf(1.0 * mLoadedByteLength / mTotalByteLength
								* 100).intValue();

				float fLL = mLoadedByteLength / 1048576f;
				String sLL = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(fLL);
				double dLL = Double.parseDouble(sLL);
				float fTL = mTotalByteLength / 1048576f;
				String sTL = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(fTL);
				double dTL = Double.parseDouble(sTL);
				processTxt.setText(dLL + "M/" + dTL + "M("+appVersionName+")");
				if (process == 100) {
					updateBtn.setText("立即安装");
				} else if (process > 0) {
					updateBtn.setText("继续下载");
				} else if (process == 0) {
                    currentProcessLayout.setVisibility(View.GONE);
					updateBtn.setText("立即更新");
				}
				downloadProcess.setProgress(process);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A stored value of 0 means none was set, so the default of 100 is used.
	 */
	private int getMemoryCacheSize() {
		return mMemoryCacheSize == 0 ? DEFAULT_MEMORY_CACHE_SIZE : mMemoryCacheSize;
	}

	/**
	 * Built once in the app's internal files directory and then cached. Example: label "Game" with
	 * version "1.2" gives files/Game_V1.2.apk.
	 */
	private String getFilePath() {
		if (mFilePath == null) {
			// /data/data/<package>/files
			setFilePath(mContext.getFilesDir() + "/" + getFileName());
		}

		return mFilePath;
	}

	/**
	 * The keys here are the same ones getData reads back.
	 */
	private JSONObject getJsonObject() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("targetURL", downloadUrl);
			jo.put("loadedByteLength", mLoadedByteLength);
			jo.put("totalByteLength", mTotalByteLength);
			jo.put("memoryCacheSize", getMemoryCacheSize());
			jo.put("filePath", getFilePath());
			jo.put("fileName", getFileName());
			return jo;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Cached after the first call, so later changes to appVersionName do not change the name.
	 */
	private String getFileName() {
		if (mFileName == null) {
			PackageManager pm = mContext.getPackageManager();
			mFileName = mContext.getApplicationInfo().loadLabel(pm).toString();
			mFileName = mFileName + "_V" + appVersionName + ".apk";
		}

		return mFileName;
	}

	/**
	 * 设置完整路径
	 * 
	 * @param context
	 *            Context
	 * @param dirName
	 *            String /XXXX/(文件夹名)
	 * @param fileName
	 *            String XXXX.txt(文件名)
	 * @return String 完整路径
	 */
	private String makePath(Context context, String dirName, String fileName) {
		File fDir = null;
		// Uses a folder under the external storage root when that storage is mounted, and the app
		// cache directory otherwise.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			fDir = new File(Environment.getExternalStorageDirectory(), dirName);
		} else {
			fDir = context.getApplicationContext().getCacheDir();
		}
        if (!fDir.exists() || !fDir.isDirectory()) {
            fDir.mkdirs();
        }

        StringBuilder sb = new StringBuilder(fDir.getAbsolutePath());
        // Adds a separator only when the absolute path lacks one, so the result never has a double
        // slash.
        if (!sb.toString().endsWith("/")) {
            sb.append("/");
        }
        sb.append(fileName);
        return sb.toString();
    }

	private void setFilePath(String filePath) {
		mFilePath = filePath;
	}

	/**
	 * Each call overwrites the single "downloadTool" entry; commit writes to disk at once on the
	 * worker thread.
	 */
	@SuppressLint("CommitPrefEdits")
	private void saveData() {
		JSONObject json = getJsonObject();
		SharedPreferences sp = mContext.getSharedPreferences("downloadTool",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putString("downloadTool", json.toString());
		spe.commit();
	}
	@SuppressWarnings("deprecation")
	private void transparencyBar() {
        // This flag is cleared again a few steps later, so the window ends up with neither
        // translucent flag; the transparent bars come from FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS plus
        // the colours set below.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //获取Window
        Window window = getWindow();
        //取消设置Window状态栏和导航栏半透明的Flag
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        //添加Flag把状态栏设为可绘制模式
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏为透明
        window.setStatusBarColor(Color.TRANSPARENT);
        //内容延伸到状态栏下方
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        //设置导航栏为透明
        window.setNavigationBarColor(Color.TRANSPARENT);
	}

	/**
	 * Starts empty, so the adapter shows no rows until setAppUpdateData assigns the real array.
	 */
	String[] descriptions = {};
    private ListView updateListView;
	/**
	 * Shows one row for each description string; getItem returns null, so row text comes from
	 * indexing descriptions directly.
	 */
	class UpdateMsgAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return descriptions.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated only when there is no view to recycle; the tag caches its TextView
			// so reused rows skip the lookup.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(mContext.getResources().getIdentifier("item_update_list_msg", "layout", mContext.getPackageName()), null);
				holder = new ViewHolder();
				holder.description = (TextView) convertView
						.findViewById(mContext.getResources().getIdentifier("tv_item_update_msg", "id", mContext.getPackageName()));
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			holder.description.setText(descriptions[position]);
			return convertView;
		}
	}

	/**
	 * Holds a row's TextView so recycled rows can reuse it.
	 */
	class ViewHolder {
		TextView description;
	}
}
