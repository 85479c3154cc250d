/*
 * Downloads an APK into app-private storage and opens the system installer for it. The download
 * button starts a background thread running download(), which streams the response body into
 * apkFile and posts progress, finish or failure to the UI thread. The volatile flags isDownloading
 * and isDestroy are shared between the two threads. After a successful download the same button
 * installs instead of downloading again. Leaving the screen sets isDestroy, which stops the loop
 * at its next chunk and deletes the partial file.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.sdk.util.DevLog;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Util;
import com.game.sdk.util.okhttputils.OkhttpRequestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载7723盒子客户端并安装
 * extras："url" 下载地址（为空时用 SDK 服务器地址 + "download/7723.apk"），"title" 标题
 * 文件存到 getFilesDir()/7723.apk，下载完通过 FileProvider 打开安装
 */
public class DownloadActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "DownloadActivity";
    /**
     * Used both in the default URL path and as the local file name.
     */
    private static final String APK_NAME = "7723.apk";

    private TextView tvTitle, processTxt, tvBack;
    private View ivCancel;
    private Button btnDownload;
    private ProgressBar downloadProcess;
    private String url, title;
    private File apkFile;
    /**
     * Set on the UI thread before the worker starts and cleared on the UI thread when it ends, so
     * only one download runs at a time.
     */
    private volatile boolean isDownloading = false;
    /**
     * Written by onDestroy and read by the worker thread between chunks.
     */
    private volatile boolean isDestroy = false;
    /**
     * Only touched on the UI thread; once it is true, the button installs instead of downloading.
     */
    private boolean isFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_download_client"));

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        if (TextUtils.isEmpty(url)) {
            // The path is appended with no separator, so the base URL must end with a slash.
            url = OkhttpRequestUtil.getBaseUrl(this) + "download/" + APK_NAME;
        }
        // The file sits in app-private storage, so the installer can reach it only through the
        // FileProvider URI with a read grant.
        apkFile = new File(getFilesDir(), APK_NAME);

        tvTitle = (TextView) findViewById(MResource.getIdByName(this, "id", "tv_download_title"));
        processTxt = (TextView) findViewById(MResource.getIdByName(this, "id", "processTxt"));
        tvBack = (TextView) findViewById(MResource.getIdByName(this, "id", "tv_download_back"));
        ivCancel = findViewById(MResource.getIdByName(this, "id", "iv_download_cancel"));
        btnDownload = (Button) findViewById(MResource.getIdByName(this, "id", "btn_download"));
        downloadProcess = (ProgressBar) findViewById(MResource.getIdByName(this, "id", "downloadProcess"));

        tvTitle.setText(TextUtils.isEmpty(title) ? "盒子下载" : title);
        downloadProcess.setMax(100);
        downloadProcess.setProgress(0);
        processTxt.setText("0%");
        btnDownload.setText("立即下载");
        btnDownload.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btnDownload.getId()) {
            // Taps during a download are ignored; the button is also disabled then.
            if (isDownloading) {
                return;
            }
            if (isFinish) {
                installAPK();
            } else {
                startDownload();
            }
        } else if (v.getId() == tvBack.getId() || v.getId() == ivCancel.getId()) {
            finish();
        }
    }

    private void startDownload() {
        // The flag and button are set before the thread starts, so a quick second tap is already
        // blocked.
        isDownloading = true;
        btnDownload.setEnabled(false);
        btnDownload.setText("下载中");
        downloadProcess.setProgress(0);
        processTxt.setText("0%");
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    /**
     * 网络线程下载，进度回到主线程显示
     */
    private void download() {
        InputStream is = null;
        FileOutputStream fos = null;
        Response response = null;
        try {
            // execute blocks until the response arrives, which is why this runs off the UI thread.
            OkHttpClient okHttpClient = new OkHttpClient();
            response = okHttpClient.newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                // A non-2xx status is turned into an exception, so it takes the same failure path
                // as a network error.
                throw new IOException("response code " + response.code());
            }
            // contentLength is -1 when the server sends no length, and that switches progress
            // display to a byte count.
            final long total = response.body().contentLength();
            is = response.body().byteStream();
            fos = new FileOutputStream(apkFile);
            byte[] buff = new byte[4096];
            int length;
            long loaded = 0;
            int lastProcess = -1;
            while ((length = is.read(buff)) != -1) {
                // Checked on each read of up to 4096 bytes, so cancelling takes effect at the next
                // chunk and the partial file is deleted in the catch block.
                if (isDestroy) {
                    throw new IOException("download canceled");
                }
                fos.write(buff, 0, length);
                loaded += length;
                final long loadedLength = loaded;
                // The percent is computed in long, so large files cannot overflow: for example,
                // 3,000,000 of 12,000,000 bytes gives 3,000,000*100/12,000,000 = 25.
                final int process = total > 0 ? (int) (loaded * 100 / total) : -1;
                // With a known size the UI gets a post only when the percent changes, about 101
                // posts at most; with an unknown size every chunk is posted.
                if (process != lastProcess || total <= 0) {
                    lastProcess = process;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProcess(process, loadedLength);
                        }
                    });
                }
            }
            fos.flush();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onDownloadFinish();
                }
            });
        } catch (Exception e) {
            DevLog.e(TAG, "下载失败 " + e);
            // Removes any partial file so no truncated APK is left behind.
            apkFile.delete();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onDownloadFail();
                }
            });
        } finally {
            // Errors on close are ignored, since the outcome has already been posted.
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
                if (response != null)
                    response.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 显示进度，总大小未知时显示已下载大小
     */
    private void showProcess(int process, long loaded) {
        if (process >= 0) {
            downloadProcess.setProgress(process);
            processTxt.setText(process + "%");
        } else {
            // With an unknown size the bytes are shown in megabytes: for example, 5,242,880 /
            // 1,048,576 gives 5.00M.
            processTxt.setText(new DecimalFormat("0.00").format(loaded / 1048576f) + "M");
        }
    }

    private void onDownloadFinish() {
        isDownloading = false;
        // The flags are updated before the destroyed check, and the views are touched only while
        // the Activity is still alive.
        isFinish = true;
        if (isDestroy) {
            return;
        }
        downloadProcess.setProgress(100);
        processTxt.setText("100%");
        btnDownload.setEnabled(true);
        btnDownload.setText("立即安装");
        // Opens the installer right away; the button, now labelled for install, can open it again.
        installAPK();
    }

    private void onDownloadFail() {
        isDownloading = false;
        if (isDestroy) {
            return;
        }
        Util.toastText(this, "下载失败，请重试");
        btnDownload.setEnabled(true);
        btnDownload.setText("重新下载");
    }

    /**
     * 打开安装界面
     */
    private void installAPK() {
        // The authority must match a FileProvider declared with this suffix whose paths cover
        // getFilesDir; otherwise getUriForFile throws.
        Uri apkUri = FileProvider.getUriForFile(this, getPackageName() + ".bzsdk.fileprovider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK starts it in its
        // own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            // If no app can handle the install intent, only a toast is shown.
            Util.toastText(this, "无法打开安装程序");
        }
    }

    @Override
    protected void onDestroy() {
        // Only a flag: the worker stops at its next chunk, and the UI callbacks skip their view
        // updates.
        isDestroy = true;
        super.onDestroy();
    }
}
