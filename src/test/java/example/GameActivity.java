/*
 * Each button triggers one SDK or channel-layer call, and every callback ends in say. onCreate
 * installs the SDK Config before building four rows of buttons above a log, all inside a
 * ScrollView. The lifecycle, back key, configuration changes, permission results and activity
 * results are forwarded to WeldeNo, CHPlatform or both. Two pieces of state span calls: permission
 * names gathered from results feed the next SDK init, and one serial counter numbers the orders
 * from both pay paths.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdevel.mwsdk.CHMethod;
import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.PayParams;
import com.ixdevel.mwsdk.SdkEventManager;
import com.weldeno.api.Config;
import com.weldeno.api.EnterGameCallBack;
import com.weldeno.api.ExitCallBack;
import com.weldeno.api.InitCallBack;
import com.weldeno.api.LoginCallBack;
import com.weldeno.api.PayCallBack;
import com.weldeno.api.SwitchAccountCallBack;
import com.weldeno.api.UpdateRoleCallBack;
import com.weldeno.api.WeldeNo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The example game's one screen: a button per SDK call and per channel-layer call; every callback
 * is printed with its arguments and shown under the buttons. It forwards its lifecycle, its
 * permission and activity results as a game does, and does nothing else.
 */
public class GameActivity extends Activity {
    /** Button labels, also the way a runner finds them. */
    public static final String INIT = "init", LOGIN = "login", ENTER_GAME = "enterGame",
            UPDATE_LEVEL = "updateLevel", PAY = "onlinePay", SWITCH_ACCOUNT = "switchAccount",
            BACK = "handleBackAction", ACT = "showActDialog", STATE = "state",
            CH_INIT = "CH init", CH_LOGIN = "CH login", CH_PAY = "CH pay", CH_EXIT = "CH exit";

    /**
     * Grows with every permission result, granted or not, duplicates included; init hands the SDK
     * a copy, so names added later wait for the next init.
     */
    private final List<String> askedPermissions = new ArrayList<>();
    private TextView log;
    /**
     * Shared by pay and channelPay and incremented before each use, so two orders in the same
     * millisecond still get different numbers.
     */
    private int orderSerial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before content is set, which is why it comes
        // ahead of the setContentView call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Config config = new Config();
        config.hideFloatBall = false;
        config.unableAuthGiftDialog = false;
        // The Config goes in before any button can reach an SDK call; both flags are set to false
        // explicitly.
        WeldeNo.setConfig(config);

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.rgb(24, 60, 40));
        TextView title = new TextView(this);
        title.setText("示例游戏 Example game");
        title.setTextColor(Color.WHITE);
        title.setTextSize(22);
        column.addView(title);
        // Rows are appended in this order, so the three SDK rows sit above the channel row; within
        // a row, buttons appear left to right in the order they are added.
        LinearLayout sdkRow = row(column), sdkRow2 = row(column), sdkRow3 = row(column), chRow = row(column);
        button(sdkRow, INIT, new View.OnClickListener() {
            public void onClick(View v) {
                init();
            }
        });
        button(sdkRow, LOGIN, new View.OnClickListener() {
            public void onClick(View v) {
                login();
            }
        });
        button(sdkRow, ENTER_GAME, new View.OnClickListener() {
            public void onClick(View v) {
                enterGame();
            }
        });
        button(sdkRow2, UPDATE_LEVEL, new View.OnClickListener() {
            public void onClick(View v) {
                updateLevel();
            }
        });
        button(sdkRow2, PAY, new View.OnClickListener() {
            public void onClick(View v) {
                pay();
            }
        });
        button(sdkRow2, SWITCH_ACCOUNT, new View.OnClickListener() {
            public void onClick(View v) {
                switchAccount();
            }
        });
        button(sdkRow3, BACK, new View.OnClickListener() {
            public void onClick(View v) {
                // Goes through the same override as the hardware back key.
                onBackPressed();
            }
        });
        button(sdkRow3, ACT, new View.OnClickListener() {
            public void onClick(View v) {
                WeldeNo.showActDialog(GameActivity.this);
            }
        });
        button(sdkRow3, STATE, new View.OnClickListener() {
            public void onClick(View v) {
                say("getAuthState() = " + WeldeNo.getAuthState() + ", getAppId() = " + WeldeNo.getAppId());
            }
        });
        button(chRow, CH_INIT, new View.OnClickListener() {
            public void onClick(View v) {
                channelInit();
            }
        });
        button(chRow, CH_LOGIN, new View.OnClickListener() {
            public void onClick(View v) {
                CHPlatform.getInstance().login();
            }
        });
        button(chRow, CH_PAY, new View.OnClickListener() {
            public void onClick(View v) {
                channelPay();
            }
        });
        button(chRow, CH_EXIT, new View.OnClickListener() {
            public void onClick(View v) {
                CHPlatform.getInstance().exit();
            }
        });
        log = new TextView(this);
        log.setTextColor(Color.rgb(220, 240, 220));
        column.addView(log);
        // fillViewport stretches the column to at least the screen height, and the log grows
        // inside the scroll view as say appends lines.
        ScrollView scroll = new ScrollView(this);
        scroll.setFillViewport(true);
        scroll.addView(column);
        setContentView(scroll);
    }

    /**
     * A new LinearLayout defaults to horizontal, so each row lays its buttons side by side.
     */
    private static LinearLayout row(LinearLayout parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        parent.addView(row);
        return row;
    }

    private void button(LinearLayout row, String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        // Keeps the labels exactly as the constants spell them, so the shown text matches what a
        // runner looks for.
        button.setAllCaps(false);
        button.setOnClickListener(listener);
        row.addView(button);
    }

    /** Prints a callback with its arguments and adds it to the screen. */
    void say(String text) {
        System.out.println("[game] " + text);
        // log exists only once onCreate has run; every caller is a click, or a callback started by
        // a click, after that point.
        log.append(text + "\n");
    }

    private void init() {
        // What the channel layer asked for already is not asked again by the SDK.
        WeldeNo.setMWPermissions(new ArrayList<>(askedPermissions));
        // Any orientation other than landscape, including undefined, is treated as portrait.
        boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        WeldeNo.init(this, land ? WeldeNo.LANDSCAPE : WeldeNo.PORTRAIT, new InitCallBack() {
            public void initFinished(boolean needUpdate) {
                say("InitCallBack.initFinished(needUpdate=" + needUpdate + ")");
            }

            public void updateDialogClosed() {
                say("InitCallBack.updateDialogClosed()");
            }

            public void exit() {
                say("InitCallBack.exit()");
            }
        });
    }

    private void login() {
        WeldeNo.login(this, new LoginCallBack() {
            public void success(String userName, String userId, String token) {
                say("LoginCallBack.success(userName=" + userName + ", userId=" + userId + ", token=" + token + ")");
            }

            public void failed(String msg) {
                say("LoginCallBack.failed(" + msg + ")");
            }

            public void exit() {
                say("LoginCallBack.exit()");
            }
        }, true);
    }

    private void enterGame() {
        // Server 1, role role-1 and the role name match the values channelPay sends, so both
        // layers see the same role; the level starts at 1 and updateLevel raises it to 2.
        WeldeNo.enterGame(this, "1", "一区", "role-1", "勇者", 1, new EnterGameCallBack() {
            public void success() {
                say("EnterGameCallBack.success()");
            }

            public void exit() {
                say("EnterGameCallBack.exit()");
            }
        });
    }

    private void updateLevel() {
        WeldeNo.updateLevel("勇者", 2, new UpdateRoleCallBack() {
            public void success() {
                say("UpdateRoleCallBack.success()");
            }

            public void failed(String msg) {
                say("UpdateRoleCallBack.failed(" + msg + ")");
            }
        });
    }

    private void pay() {
        // The order number is G, the current millis and the serial joined together; for example,
        // millis 1000 and serial 3 give G10003.
        String gameOrderNo = "G" + System.currentTimeMillis() + (++orderSerial);
        WeldeNo.onlinePay(this, gameOrderNo, 6f, 60, "元宝", "extra-" + orderSerial, "", new PayCallBack() {
            public void success(String orderNo) {
                say("PayCallBack.success(orderNo=" + orderNo + ")");
            }

            public void failed(String msg) {
                say("PayCallBack.failed(" + msg + ")");
            }
        });
    }

    private void switchAccount() {
        WeldeNo.switchAccount(this, new SwitchAccountCallBack() {
            public void finish() {
                say("SwitchAccountCallBack.finish()");
            }
        });
    }

    private void channelInit() {
        CHPlatform.getInstance().init(this, new SdkEventManager.Listener() {
            public void onResult(int requestCode, int resultCode, String message) {
                say("CH onResult(requestCode=" + requestCode + ", resultCode=" + resultCode + ", message=" + message + ")");
                // Only a login result with code 0 reports REGISTER to the channel layer; every
                // other result is just logged.
                if (requestCode == CHPlatform.REQUEST_LOGIN && resultCode == 0) {
                    CHPlatform.getInstance().reportData(CHMethod.REGISTER, null);
                }
            }
        });
    }

    private void channelPay() {
        PayParams params = new PayParams();
        // The M prefix and the shared serial keep channel order ids apart from the SDK's G ids.
        params.setOrderID("M" + System.currentTimeMillis() + (++orderSerial));
        params.setProductId("gem60");
        params.setProductName("60元宝");
        params.setProductDesc("60元宝");
        params.setPrice(600);
        params.setRatio(10);
        params.setBuyNum(1);
        params.setServerId("1");
        params.setServerName("一区");
        params.setRoleId("role-1");
        params.setRoleName("勇者");
        params.setRoleLevel("2");
        // The submit time is sent in whole seconds, so 1500 ms becomes 1.
        params.setSubmitTime(String.valueOf(System.currentTimeMillis() / 1000));
        CHPlatform.getInstance().pay(params);
    }

    @Override
    public void onBackPressed() {
        WeldeNo.handleBackAction(this, new ExitCallBack() {
            public void exit() {
                say("ExitCallBack.exit()");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        WeldeNo.onResume(this);
        // Resume and pause go to both layers in the same order, SDK first.
        CHPlatform.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WeldeNo.onPause(this);
        CHPlatform.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        // Only the SDK receives onStop; the channel layer is not told.
        super.onStop();
        WeldeNo.onStop(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only for changes the activity is declared to handle itself; otherwise
        // the activity is recreated and onCreate runs again.
        super.onConfigurationChanged(newConfig);
        WeldeNo.orientationChanged(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission names are recorded before the channel layer sees the result, whatever was
        // granted.
        askedPermissions.addAll(Arrays.asList(permissions));
        CHPlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the SDK's pay-status handling first, then to the channel
        // layer.
        WeldeNo.handleCHPayStatus(this, data, requestCode, resultCode);
        CHPlatform.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
