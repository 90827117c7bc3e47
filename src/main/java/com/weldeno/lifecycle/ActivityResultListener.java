package com.weldeno.lifecycle;

import android.app.Activity;
import android.content.Intent;

/**
 * 游戏Activity的onActivityResult经SdkLifeCycle转发到这里
 */
public interface ActivityResultListener {
    /**
     * @return 是否处理了该结果
     */
    boolean onActivityResult(Activity activity, Intent data, int requestCode, int resultCode);
}
