/*
 * Removes the title bar before super.onCreate, because window features must be requested before
 * content is set.
 */
package com.weldeno.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * SDK界面的Activity基类：不显示标题栏，内容由子类自己绘制
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
