/*
 * Shows a popup where the user types a new nickname, checks it locally and sends it to the home
 * repository. show stores the listener and displays the number of changes left. The confirm button
 * checks the text (not empty, no space, no character outside the accepted ranges) and that the
 * network is up before changeName posts it. On success the returned count is written into the
 * configured user profile and the label, the listener gets the new name, and the popup closes. On
 * failure a toast is chosen from the exception message.
 */
package cn.teldero.livesdk.home.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teldero.android.framework.JsonUtils;
import cn.teldero.android.framework.json.TypeReference;
import cn.teldero.livesdk.common.model.BaseResp;
import cn.teldero.livesdk.common.util.HttpHelper;
import cn.teldero.livesdk.common.util.Logger;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ToastUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.util.http.YZLiveHttpParser;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.generic.model.UserInfo;
import cn.teldero.livesdk.home.LiveHomeManagerImpl;
import cn.teldero.livesdk.home.view.controller.LengthLimitFilter;
import cn.teldero.livesdk.studio.util.NetWork.NetworkUtil;
import cn.teldero.livesdk.studio.view.floatingeditor.FloatEditorPopup;

import java.util.Locale;

/**
 * 修改昵称 弹出窗
 */
public class ChangeNamePopup extends BasePopup implements View.OnClickListener {
    private EditText mInputEt;
    private TextView mAlertTx;
    private TextView mConfirmBtn;
    private ImageView mCloseIv;

    /**
     * Set in show; changeName's success callback checks it for null before calling it.
     */
    private ChangeNameListener nameListener;
    /**
     * Assigned in both setContentLayout and init; onClick uses it for toasts and the network
     * check.
     */
    Context mContext;

    public ChangeNamePopup(Handler handler) {
        super(handler);
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * Hides the keyboard and closes the floating editor only while the input method is active.
     * Any exception, such as when no view has focus, is swallowed so the popup still closes.
     */
    private void hidesoftkeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager)
                    mActivity.getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(
                        mActivity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                FloatEditorPopup.finishEditor();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int setContentLayout(Context context) {
        mContext = context;
        return ResUtil.getLayoutId(context, "wml_home_dialog_changename");
    }

    @Override
    public void init(Context context) {
        mContext = context;
        mInputEt = ViewUtils.findViewById(mContentView, "wml_input_name");
        mAlertTx = ViewUtils.findViewById(mContentView, "wml_alert");
        mConfirmBtn = ViewUtils.findViewById(mContentView, "wml_confirm");
        mCloseIv = ViewUtils.findViewById(mContentView, "wml_btn_back");
        mCloseIv.setOnClickListener(this);
        //字符限制
        mInputEt.setFilters(new InputFilter[]{new LengthLimitFilter(10)});
        mConfirmBtn.setOnClickListener(this);
    }

    /**
     * Returns true when any char fails isEmojiCharacter's range test, so true means the name is
     * rejected; an empty string returns false.
     */
    private boolean noContainsEmoji(String newName) {
        int length = newName.length();
        for (int i = 0; i < length; i++) {
            if (isEmojiCharacter(newName.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirmBtn) {
            String newName = mInputEt.getText().toString();
            boolean isMatch = noContainsEmoji(newName);
            // isMatch is computed first but used only after this check, so an empty name always
            // gets the empty-name toast.
            if (newName.equals("")) {
                ToastUtil.show(mContext, "您的昵称为空，请重新输入");
                return;
            }
            // A plain space anywhere in the name, leading and trailing included, is rejected like
            // an illegal character.
            if (isMatch || newName.contains(" ")) {
                ToastUtil.show(mContext, "您的昵称含有非法字符，请重新输入");
                return;
            } else if (!NetworkUtil.isNetworkAvailable(mContext)) {
                ToastUtil.show(mContext, "暂无网络");
                return;
            }
            changeName(newName);
        }
        // Checked separately from the confirm branch; only the back icon hides the keyboard before
        // closing, and the confirm path closes through the success callback instead.
        if (v == mCloseIv) {
            hidesoftkeyboard();
            close();
        }
    }

    /**
     * lastModifyTime is shown as the number of changes left; a value of 0 or less disables the
     * confirm button.
     */
    public void show(Activity activity, int lastModifyTime, ChangeNameListener nameListener) {
        super.show(activity);
        this.nameListener = nameListener;
        // Runs after super.show; it writes to mAlertTx and mConfirmBtn, so init must have bound
        // those views by this point.
        updateLastTime(lastModifyTime);
    }

    private void changeName(final String newName) {
        LiveHomeManagerImpl.instance().homeRepo().changeUserInfo("", newName,
                -1, "",
                new HttpHelper.HttpCallbackAdapter<UserInfo>() {
                    @Override
                    public void onSucceed(UserInfo data) {
                        // The response's modify-name time is used as the remaining change count,
                        // the same value updateLastTime displays.
                        int lastModifyNameTime = data.getModifyNameTime();
                        //为了更新 config配置的用户信息， 所以获取配置的用户信息并更新此字段
                        UserInfo userInfo = (UserInfo) Config.get()
                                .configuration("cn.teldero.sdk.live.CONF_USER_PROFILE");
                        userInfo.setModifyNameTime(lastModifyNameTime);

                        updateLastTime(lastModifyNameTime);

                        // An empty nickname in the response skips the listener, but the success
                        // toast and close still happen.
                        if (nameListener != null && !TextUtils.isEmpty(data.getNickname())) {
                            nameListener.onChanged(data.getNickname());
                        }
                        ToastUtil.show(mActivity, "修改成功");
                        close();
                    }

                    @Override
                    public void onFailure(String msg, Exception ex) {
                        super.onFailure(msg, ex);
                        Logger.e(ex.getLocalizedMessage());
                        // Errors are told apart only by substrings of the exception message: a
                        // host-connect failure gives the network toast, "Incorrect string value"
                        // gives the sensitive-word toast, and anything else gives a generic
                        // failure toast.
                        if (ex.getMessage().contains("HttpHostConnectException")) {
                            ToastUtil.show(mActivity, "网络异常，请检查下网络");
                        } else if (ex.getMessage().contains("Incorrect string value")) {
                            ToastUtil.show(mActivity, "很抱歉！您输入的词汇含有敏感词！");
                        } else {
                            ToastUtil.show(mActivity.getApplicationContext(), "修改失败！");
                        }
                    }

                    @Override
                    public View progressAttachTo() {
                        // Gives the callback adapter the popup's content view as the view to
                        // attach progress to.
                        return mContentView;
                    }

                    @Override
                    protected YZLiveHttpParser<UserInfo> provideContentParser() {
                        return new YZLiveHttpParser<UserInfo>() {
                            @Override
                            public BaseResp<UserInfo> parse(String response) {
                                // The anonymous TypeReference subclass keeps the full
                                // BaseResp<UserInfo> generic type at runtime, which a plain class
                                // literal would lose.
                                return JsonUtils.parseObject(response,
                                        new TypeReference<BaseResp<UserInfo>>() {
                                        }.getType());
                            }
                        };
                    }
                });
    }

    /**
     * 更新显示可修改次数
     */
    private void updateLastTime(int lastTime) {
        // Negative counts are clamped to 0, so the label never shows a minus sign and confirm is
        // disabled.
        if (lastTime < 0) lastTime = 0;
        int lastTimeLen = String.valueOf(lastTime).length();
        SpannableString s = new SpannableString(
                String.format(Locale.SIMPLIFIED_CHINESE,
                        "您还可以再修改 %d 次昵称", lastTime));
        // The number starts at index 8, after the seven-character prefix and one space. For
        // lastTime 12 the length is 2, so chars 8 to 9 are colored, with end index 10 exclusive.
        s.setSpan(new ForegroundColorSpan(0xFFFF9B65), 8, 8 + lastTimeLen,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mAlertTx.setText(s);
        mConfirmBtn.setEnabled(lastTime > 0);
    }

    @Override
    public void release() {

    }

    @Override
    public Point setContentSize() {
        return new Point(206, 170);
    }

    /**
     * 昵称变化监听者
     */
    public interface ChangeNameListener {
        /**
         * Receives the nickname returned by the server, not the typed text.
         */
        void onChanged(String name);
    }

    /**
     * Returns true for any char outside the listed ranges. Emoji arrive as surrogate halves in
     * 0xD800 to 0xDFFF and so return true. Control chars below 0x20 other than tab, newline and
     * carriage return also return true, as do 0xFFFE and 0xFFFF.
     */
    private boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

}
