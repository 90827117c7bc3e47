/*
 * Runs on the main handler and hands a BackgroundTaskRunnable's result to its owner's
 * onPostExecute.
 */
package com.weldeno.dialog;

class ResultPostRunnable implements Runnable {
   final BackgroundTaskRunnable outer;
   final Object result;

   @Override
   public void run() {
      this.outer.owner.onPostExecute(this.result);
   }

   ResultPostRunnable(BackgroundTaskRunnable outer, Object result) {
      this.outer = outer;
      this.result = result;
   }
}
