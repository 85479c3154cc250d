/*
 * Runs a TaskHandler on a new thread while a progress dialog is shown. When the task ends it
 * dismisses the dialog and hands the TaskMessage to the callback on the UI thread.
 * updateLoadingText posts text changes to the same dialog through the activity.
 */
package com.bramelio.plugin.core.task;

import android.app.Activity;
import android.app.ProgressDialog;

import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.core.task.handler.api.TaskHandler;

/**
 * 在后台线程执行任务，执行时显示加载框，结果回到主线程
 *
 */
public class TaskRunner {

    public interface CallBack {
        void onResult(TaskMessage msg);
    }

    private Activity activity;
    private ProgressDialog progressDialog;

    public TaskRunner(Activity activity) {
        this.activity = activity;
        // The dialog is created once per runner and reused by every run.
        progressDialog = new ProgressDialog(activity);
    }

    /**
     * 更新加载框文字，任意线程可调用
     */
    public void updateLoadingText(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.setMessage(text);
            }
        });
    }

    public void run(final TaskHandler handler, final CallBack callBack, final String... data) {
        // The dialog is shown directly on the calling thread, so run is meant to be called from
        // the UI thread.
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TaskMessage msg = handler.execute(data);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissing before the callback means any UI the callback opens does not
                        // sit under the loading dialog.
                        progressDialog.dismiss();
                        callBack.onResult(msg);
                    }
                });
            }
        }).start();
    }
}
