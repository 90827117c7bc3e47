/*
 * Computes the owner task's result on whatever thread runs this, then posts it to the main handler
 * for onPostExecute.
 */
package com.weldeno.dialog;

import com.weldeno.lifecycle.MainHandler;

class BackgroundTaskRunnable implements Runnable {
   final BaseTask owner;

   @Override
   public void run() {
      Object result = this.owner.doInBackground();
      MainHandler.post(new ResultPostRunnable(this, result));
   }

   BackgroundTaskRunnable(BaseTask owner) {
      this.owner = owner;
   }
}
