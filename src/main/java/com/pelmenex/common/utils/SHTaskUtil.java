/*
 * Runs a caller-supplied piece of work on a background thread through AsyncTask and hands its
 * result back through the same callback. doTask runs off the main thread, and onTaskComplete runs
 * on the main thread after it. The helper keeps only the most recently started task, so cancelTask
 * affects just that one. Cancelling only sets a flag that suppresses the completion callback; the
 * background work still runs to the end.
 */
package com.pelmenex.common.utils;

import android.content.Context;
import android.os.AsyncTask;

public class SHTaskUtil {

    /**
     * task回调接口
     */
    public interface SHVRTaskCallback {
        // task耗时操作
        public SHVRTaskResult doTask();

        // task完成回调
        public void onTaskComplete(SHVRTaskResult result);
    }

    /**
     * Task返回结果
     * 
     * 调用者检查isSuccess决定后续操作.
     */
    public static class SHVRTaskResult {
        private boolean isSuccess;
        /**
         * Untyped payload; the completion callback must cast it to whatever doTask stored.
         */
        private Object result;

        public SHVRTaskResult(boolean isSuccess, Object result) {
            this.isSuccess = isSuccess;
            this.result = result;
        }

        public Object getResult() {
            return result;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        public void setResult(Object result) {
            this.result = result;
        }

        public void setSuccess(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }
    }

    class SHVRAsyncTask extends AsyncTask<String, String, SHVRTaskResult> {
        private SHVRTaskCallback callback;
        /**
         * Read only in onPostExecute, so setting it after doTask has started still lets doTask
         * finish; it only stops onTaskComplete from running.
         */
        private boolean isCancel = false;

        public SHVRAsyncTask(SHVRTaskCallback callback) {
            this.callback = callback;
        }

        public void cancel() {
            this.isCancel = true;
        }

        @Override
        protected SHVRTaskResult doInBackground(String... str) {
            // 执行task耗时操作
            if (callback != null) {
                // With no callback the result is null, and onPostExecute then does nothing.
                return callback.doTask();
            } else {
                return null;
            }
        }

        public void initProgressDialog(Context context) {
        }

        @Override
        protected void onPostExecute(SHVRTaskResult result) {
            super.onPostExecute(result);

            // 完成task回调
            if (callback != null) {
                if (!isCancel) {
                    callback.onTaskComplete(result);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    private SHVRAsyncTask task;

    public void cancelTask() {
        if (task != null) {
            task.cancel();
        }
    }

    public void executeTask(Context context, SHVRTaskCallback callback) {
        // Replaces the previous task reference without cancelling it, so an earlier task still
        // delivers its result to its own callback.
        task = new SHVRAsyncTask(callback);
        task.initProgressDialog(context);
        task.execute();
    }

    public void executeTask(SHVRTaskCallback callback) {
        task = new SHVRAsyncTask(callback);
        task.execute();
    }
}
