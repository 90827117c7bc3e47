package example;

import android.app.Application;
import android.content.Context;

import com.ixdevel.mwsdk.CHPlatform;
import com.weldeno.api.WeldeNo;

/**
 * The example game's Application: it hands its start to the SDK and to the channel layer, as a
 * game that hosts both does.
 */
public class ExampleApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        WeldeNo.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WeldeNo.onApplicationCreate(this);
        WeldeNo.setCHMWState(true);
        CHPlatform.getInstance().onApplicationCreate(this);
    }
}
