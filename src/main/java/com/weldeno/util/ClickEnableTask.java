/*
 * Runnable posted by ViewUtil.debounceClick that re-enables the view and sets its id-keyed tag to
 * false, so clicks pass again.
 */
package com.weldeno.util;

import android.view.View;

/**
 * 恢复点击状态的任务
 **/
final class ClickEnableTask implements Runnable {
    final View view;

    ClickEnableTask(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setEnabled(true);
        view.setTag(view.getId(), false);
    }

}
