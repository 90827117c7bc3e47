// Stand-in for the SwiftFintech pay plugin's mini-program screen: it closes at once and hands back
// resultCode=notpay, the form the plugin's callers read.
package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MiniProgramPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("resultCode", "notpay"));
        finish();
    }
}
