/*
 * execute runs onPreExecute synchronously and then starts a new thread on each call, so calling it
 * twice starts two threads.
 */
package com.weldeno.dialog;

/**
 * 后台任务：execute在调用线程调onPreExecute，在后台线程调doInBackground，结果回到主线程的onPostExecute
 */
public abstract class BaseTask {

    public abstract void onPreExecute();

    public abstract Object doInBackground();

    public abstract void onPostExecute(Object result);

    public void execute() {
        onPreExecute();
        new Thread(new BackgroundTaskRunnable(this)).start();
    }
}
