/*
 * Binds the login layout's views by resource name in onShown and wires each button to one action.
 * It then loads the saved accounts into a dropdown and opens the tab for loginType. The password,
 * register, visitor and Weibo actions each set loginType, plus the weibo flag, before sending a
 * request with this dialog as LoginCallback. onLoginSuccess chooses its analytics event from those
 * two fields. showTab is the one place panels change and records tab-to-tab switches.
 * Saved-account picks and find-account results both land in the account and password fields, and a
 * failed login leaves the dialog open for another try.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.weldeno.http.HttpCallback;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.bury.BuryManager;
import com.weldeno.moduel.dialog.RequestDialog;
import com.weldeno.moduel.dialog.WebDialogMgr;
import com.weldeno.moduel.init.ProtocolDatabase;
import com.weldeno.moduel.login2.LoginCallback;
import com.weldeno.moduel.login2.NormalLoginRequest;
import com.weldeno.moduel.login2.NormalRegisterConfirmRequest;
import com.weldeno.moduel.login2.NormalRegisterRequest;
import com.weldeno.moduel.login2.RegisterVisitorRequest;
import com.weldeno.moduel.login2.WeiboLoginRequest;
import com.weldeno.moduel.phonebind.SmsCodeSender;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.Logger2;
import com.weldeno.util.NetworkUtil2;
import com.weldeno.util.SafeClickListener;
import com.weldeno.util.StringValidator;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login screen LoginHelper opens, on the tab of the given type: phone number with an SMS code
 * (SmsCodeDialog reports that login), account and password with the saved accounts and the
 * find-account page, and registration. Visitor and Weibo login sit below the tabs. A login made
 * here is reported with the type of the request that made it.
 */
public class LoginDialog extends BaseLoginDialog implements LoginCallback, AccountListener, FindAccountListener {

    private static final String FIND_ACCOUNT_URL = "https://passport-sdk.example/wap/accountPasswdByGet";

    /**
     * The tab last shown; null until the first showTab, so that first call records no switch.
     */
    private LoginType tab;
    /**
     * True only while the pending NORMAL login came from Weibo; onLoginSuccess reads it to tell
     * Weibo from password login, and loginWithPassword clears it.
     */
    private boolean weibo;
    private View phoneTab, accountTab, registerTab;
    private View phonePanel, accountPanel, registerPanel;
    private EditText phoneInput, accountInput, passwordInput, regAccountInput, regPasswordInput;
    private View accountMore;
    private ListView accountList;
    private AccountListAdapter accountAdapter;

    public LoginDialog(Activity activity, LoginType type) {
        super(activity, type);
        setBackKeyCancelable(true);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.get("ch_dialog_login");
    }

    @Override
    protected void onShown() {
        phoneTab = findViewById(IdRes.getId("login_tab_phone"));
        accountTab = findViewById(IdRes.getId("login_tab_account"));
        registerTab = findViewById(IdRes.getId("login_tab_register"));
        phonePanel = findViewById(IdRes.getId("login_phone_panel"));
        accountPanel = findViewById(IdRes.getId("login_account_panel"));
        registerPanel = findViewById(IdRes.getId("login_register_panel"));
        phoneInput = (EditText) findViewById(IdRes.getId("login_phone_input"));
        accountInput = (EditText) findViewById(IdRes.getId("login_account_input"));
        passwordInput = (EditText) findViewById(IdRes.getId("login_password_input"));
        regAccountInput = (EditText) findViewById(IdRes.getId("login_register_account"));
        regPasswordInput = (EditText) findViewById(IdRes.getId("login_register_password"));
        accountMore = findViewById(IdRes.getId("login_account_more"));
        accountList = (ListView) findViewById(IdRes.getId("login_account_list"));

        phoneTab.setOnClickListener(tabListener(LoginType.PHONE));
        accountTab.setOnClickListener(tabListener(LoginType.NORMAL));
        registerTab.setOnClickListener(tabListener(LoginType.REGISTER));
        click("login_phone_send", new Runnable() {
            @Override
            public void run() {
                sendSmsCode();
            }
        });
        click("login_account_submit", new Runnable() {
            @Override
            public void run() {
                loginWithPassword();
            }
        });
        click("login_register_submit", new Runnable() {
            @Override
            public void run() {
                register();
            }
        });
        // The find-account page opens in a web dialog whose FindAccountWebHandler has this dialog
        // as its FindAccountListener, so the account found there arrives in onAccountFound.
        click("login_find_account", new Runnable() {
            @Override
            public void run() {
                RequestDialog dialog = WebDialogMgr.getInstance().createUrlDialog(activity, FIND_ACCOUNT_URL);
                dialog.setRequestProvider(new FindAccountWebHandler(activity, LoginDialog.this));
                dialog.show();
            }
        });
        click("login_guest", new Runnable() {
            @Override
            public void run() {
                BuryManager.fastLogin();
                loginType = LoginType.GUEST;
                RegisterVisitorRequest request = new RegisterVisitorRequest(LoginDialog.this);
                // cancel() comes before sendRequest so the request shows the loading dialog while
                // it runs, as Cancellable describes; every request sent from this dialog follows
                // the same order.
                request.cancel();
                request.sendRequest();
            }
        });
        click("login_weibo", new Runnable() {
            @Override
            public void run() {
                BuryManager.weiboLogin();
                // A Weibo login counts as NORMAL; only the weibo flag lets onLoginSuccess report
                // it as Weibo.
                loginType = LoginType.NORMAL;
                weibo = true;
                WeiboLoginRequest request = new WeiboLoginRequest(LoginDialog.this);
                request.cancel();
                request.sendRequest();
            }
        });
        click("login_protocol", new Runnable() {
            @Override
            public void run() {
                WebDialogMgr.getInstance().showProtocol(activity);
            }
        });
        click("login_close", new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        });
        accountMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the saved-account dropdown between shown and gone.
                accountList.setVisibility(accountList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        // The same list goes to SessionManager and to the adapter. The dropdown starts hidden; if
        // there are entries the first one is filled in, otherwise the toggle is hidden too, since
        // there is nothing to pick.
        List<MessageItem> accounts = ProtocolDatabase.loadAll(activity);
        SessionManager.getInstance().setItems(accounts);
        accountAdapter = new AccountListAdapter(activity, accounts, this);
        accountList.setAdapter(accountAdapter);
        accountList.setVisibility(View.GONE);
        accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fillAccount(accountAdapter.getAccount(position));
                accountList.setVisibility(View.GONE);
            }
        });
        if (accountAdapter.getCount() > 0) {
            fillAccount(accountAdapter.getAccount(0));
        } else {
            accountMore.setVisibility(View.GONE);
        }
        // Opens the tab for the current loginType; showTab turns anything but PHONE or REGISTER
        // into the account tab.
        showTab(loginType);
    }

    private View.OnClickListener tabListener(final LoginType type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(type);
            }
        };
    }

    /**
     * Finds the view by resource name and runs the action from SafeClickListener.onSafeClick.
     */
    private void click(String idName, final Runnable action) {
        findViewById(IdRes.getId(idName)).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                action.run();
            }
        });
    }

    /**
     * Shows one tab's panel and records the switch from the tab shown before.
     */
    final void showTab(LoginType type) {
        // GUEST, AUTO, SMS, SHANYAN and NORMAL all open the account tab.
        if (type != LoginType.PHONE && type != LoginType.REGISTER) {
            type = LoginType.NORMAL;
        }
        // Only these five switches are recorded; for example REGISTER to NORMAL records
        // loginFromFast, while NORMAL to PHONE, picking the tab already shown, or the first call
        // with tab still null record nothing.
        if (type == LoginType.NORMAL && tab == LoginType.REGISTER) {
            BuryManager.loginFromFast();
        } else if (type == LoginType.NORMAL && tab == LoginType.PHONE) {
            BuryManager.loginFromPhone();
        } else if (type == LoginType.REGISTER && tab == LoginType.NORMAL) {
            BuryManager.fastRegisterFromLogin();
        } else if (type == LoginType.REGISTER && tab == LoginType.PHONE) {
            BuryManager.fastRegisterFromPhone();
        } else if (type == LoginType.PHONE && tab == LoginType.REGISTER) {
            BuryManager.phoneFromFast();
        }
        // tab changes only after the switch is recorded, because the checks above compare against
        // the tab shown before.
        tab = type;
        // Afterwards exactly one panel is visible and exactly one tab is selected.
        phonePanel.setVisibility(type == LoginType.PHONE ? View.VISIBLE : View.GONE);
        accountPanel.setVisibility(type == LoginType.NORMAL ? View.VISIBLE : View.GONE);
        registerPanel.setVisibility(type == LoginType.REGISTER ? View.VISIBLE : View.GONE);
        phoneTab.setSelected(type == LoginType.PHONE);
        accountTab.setSelected(type == LoginType.NORMAL);
        registerTab.setSelected(type == LoginType.REGISTER);
        // A suggested account is fetched only while the register name field is empty, so coming
        // back to this tab keeps what the user typed or was already offered.
        if (type == LoginType.REGISTER && TextUtils.isEmpty(regAccountInput.getText())) {
            suggestAccount();
        }
    }

    /**
     * Puts a saved account's name and stored password into the form and marks that name as
     * selected in the dropdown.
     */
    private void fillAccount(MessageItem item) {
        accountInput.setText(item.messageTitle);
        passwordInput.setText(item.messageContent);
        accountAdapter.setSelectedAccount(item.messageTitle);
    }

    /**
     * Fills the register form with the account and password the server offers (register/fastReg:
     * username, passwd); SdkSession keeps the name so that registering it clears the offer.
     */
    final void suggestAccount() {
        new AutoCreateAccountTask(new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The reply can arrive after the dialog closed or after the user typed a name; in
                // either case the offer is dropped.
                if (data == null || !isShowing() || !TextUtils.isEmpty(regAccountInput.getText())) {
                    return;
                }
                try {
                    JSONObject offer = new JSONObject(data);
                    String account = offer.optString("username");
                    // An offer without a username leaves the form as it is.
                    if (!TextUtils.isEmpty(account)) {
                        SdkSession.getInstance().setRegName(account);
                        regAccountInput.setText(account);
                        regPasswordInput.setText(offer.optString("passwd"));
                    }
                } catch (JSONException e) {
                    Logger2.exception(e, "LoginDialog", "fastReg");
                }
            }

            // A failed fetch leaves the register form for the user to fill in.
            @Override
            public void onFailure(int code, String msg) {
            }
        }).execute();
    }

    final void sendSmsCode() {
        final String phone = phoneInput.getText().toString().trim();
        // Both checks run before any request: a malformed number or no network only shows a toast
        // and sends nothing.
        if (!StringValidator.isPhoneNumber(phone)) {
            ToastUtils.show(activity, "请输入正确的手机号码");
            return;
        }
        if (!NetworkUtil2.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, "请检查您当前的网络");
            return;
        }
        BuryManager.phoneSendMsg();
        LoadingDialog.show(activity);
        // Both outcomes open SmsCodeDialog; codeSent tells it whether the code went out, and on
        // failure the server's message, if any, is shown first.
        new SmsCodeSender(activity, phone, 1, new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                LoadingDialog.close();
                BuryManager.phoneSendMsgSuccess();
                showCodeDialog(phone, true);
            }

            @Override
            public void onFailure(int code, String msg) {
                LoadingDialog.close();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(activity, msg);
                }
                showCodeDialog(phone, false);
            }
        }).execute();
    }

    private void showCodeDialog(String phone, boolean codeSent) {
        SdkSession.getInstance().markStartTime();
        new SmsCodeDialog(activity, this, phone, codeSent).show();
    }

    final void loginWithPassword() {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(activity, "请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(activity, "请输入密码");
            return;
        }
        BuryManager.clickLogin();
        // Set before sending so onLoginSuccess reports a password login; weibo is cleared in case
        // an earlier Weibo attempt set it.
        loginType = LoginType.NORMAL;
        weibo = false;
        NormalLoginRequest request = new NormalLoginRequest(true, this);
        request.setCredentials(account, password);
        request.cancel();
        request.sendRequest();
    }

    /**
     * Registers through the real-name variant when the session asks for real name on this path
     * (SdkSession.isRegAuthDialog, as LoginFlow and SmsCodeDialog read it). The password is also the
     * text the account dialog shows afterwards.
     */
    final void register() {
        String account = regAccountInput.getText().toString().trim();
        String password = regPasswordInput.getText().toString().trim();
        // StringValidator decides; the toasts give the accepted lengths, 5 to 12 characters for
        // the account and 6 to 16 for the password.
        if (!StringValidator.isValidUsername(account)) {
            ToastUtils.show(activity, "账号长度为5-12位");
            return;
        }
        if (!StringValidator.isValidPassword(password)) {
            ToastUtils.show(activity, "密码长度为6-16位");
            return;
        }
        loginType = LoginType.REGISTER;
        if (SdkSession.getInstance().isRegAuthDialog()) {
            NormalRegisterConfirmRequest request = new NormalRegisterConfirmRequest(this);
            request.setRegisterInfo(account, password, password);
            request.cancel();
            request.sendRequest();
        } else {
            NormalRegisterRequest request = new NormalRegisterRequest(this);
            request.setRegisterInfo(account, password, password);
            request.cancel();
            request.sendRequest();
        }
    }

    @Override
    public void onLoginSuccess() {
        // PHONE and REGISTER logins record no success event here; the dialog is dismissed before
        // callbackSuccess reports the login.
        if (loginType == LoginType.GUEST) {
            BuryManager.fastLoginSuccess();
        } else if (loginType == LoginType.NORMAL) {
            if (weibo) {
                BuryManager.weiboLoginSuccess();
            } else {
                BuryManager.loginSuccess();
            }
        }
        dismiss();
        callbackSuccess();
    }

    /**
     * The dialog stays open for another try; a real-name dialog the user cancelled (112233) has
     * no message.
     */
    @Override
    public void onLoginFailed(int code, String msg) {
        // Only a non-empty message is shown and passed to reportError; the inputs are kept.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(activity, msg);
            reportError(msg);
        }
    }

    @Override
    public void onAccountRemoved(String account, boolean listEmpty) {
        // The form is cleared only when the removed account is the one currently filled in; once
        // the list is empty, both the dropdown and its toggle are hidden.
        if (account.equals(accountInput.getText().toString().trim())) {
            accountInput.setText("");
            passwordInput.setText("");
        }
        if (listEmpty) {
            accountList.setVisibility(View.GONE);
            accountMore.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isActive() {
        // Active means this dialog is still showing.
        return isShowing();
    }

    /**
     * After a password reset (isForget) the old password no longer works, so only the name is
     * filled; otherwise a saved password for that account is filled too.
     */
    @Override
    public void onAccountFound(String username, boolean isForget) {
        // Switches to the account tab first, so the fields filled below are the visible ones.
        showTab(LoginType.NORMAL);
        MessageItem saved = isForget ? null : ProtocolDatabase.loadById(activity, username);
        accountInput.setText(username);
        passwordInput.setText(saved == null ? "" : saved.messageContent);
    }
}
