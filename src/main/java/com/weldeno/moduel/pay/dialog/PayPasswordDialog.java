/*
 * Collects a six-digit payment password on an on-screen keypad and reports it through a
 * PayPasswordListener. In set mode the first entry is passed on, and createAndShow's wrapper opens
 * a confirm dialog seeded with it. Confirm mode compares the second entry with that seed and, on a
 * match, stores it through PayApi before reporting it. Verify mode hands the entry straight to the
 * listener. Typing the sixth digit submits automatically, while the submit button is armed only
 * after a failed remote save and is disarmed by any delete.
 */
package com.weldeno.moduel.pay.dialog;

import android.app.Activity;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.dialog.BaseDialog;
import com.weldeno.http.HttpCallback;
import com.weldeno.lifecycle.SdkSession;
import com.weldeno.moduel.pay.PayApi;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.ToastUtils;

import org.json.JSONObject;

public class PayPasswordDialog extends BaseDialog {
    private static final int MODE_SET = 0;
    private static final int MODE_CONFIRM = 1;
    private static final int MODE_VERIFY = 2;
    /**
     * dotViews and digits are both keyed by position from 0 to 5, and digit keys stay contiguous
     * from 0, so digits.size() is always the index of the next free dot.
     */
    private SparseArray<ImageView> dotViews;
    private SparseArray<View> numberKeys;
    private SparseIntArray digits;
    private TextView submitButton;
    private TextView titleView;
    private int filledDotRes;
    /**
     * One of MODE_SET, MODE_CONFIRM or MODE_VERIFY; submit treats any other value like
     * MODE_VERIFY.
     */
    private int mode;
    /**
     * Read only in MODE_CONFIRM, where it holds the first entry handed over through setPassword.
     */
    private String password;
    PayPasswordListener listener;

    public PayPasswordDialog(Activity activity, int mode) {
        super(activity);
        if (SdkSession.getInstance().isLandscape()) {
            setDialogWidth(480);
        } else {
            setDialogWidth(320);
        }
        this.mode = mode;
        dotViews = new SparseArray<>(6);
        digits = new SparseIntArray(6);
        numberKeys = new SparseArray<>(10);
        filledDotRes = DrawableRes.payPasswordDot;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTitle(String title) {
        // titleView is assigned only in onShown, so calling this before the views are bound would
        // fail.
        titleView.setText(title);
    }

    /**
     * Resolves a view by its resource name at run time, which lets the numbered dot and key views
     * be found in a loop.
     */
    protected <T extends View> T findViewByName(String s) {
        int id = activity.getResources().getIdentifier(s, "id", activity.getPackageName());
        return findViewById(id);
    }

    @Override
    public void onShown() {
        submitButton = (TextView) findViewById(IdRes.payPasswordSubmit);
        titleView = (TextView) findViewById(IdRes.payPasswordTitle);
        for (int i = 0; i < 6; i++) {
            ImageView dot = findViewByName("ch_dialoog_pay_security_set_dot_" + i);
            dotViews.put(i, dot);
        }
        for (int i = 0; i < 10; i++) {
            // Copied into a final local so that each anonymous listener captures its own key
            // value.
            final int digit = i;
            View numView = findViewByName("ch_dialoog_pay_security_set_num_" + i);
            numView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addDigit(digit);
                }
            });
            numberKeys.put(i, numView);
        }
        findViewById(IdRes.payPasswordDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDigit();
            }
        });
        // Closing counts as a cancel: the dialog is dismissed first, then the listener hears
        // onCancel.
        findViewById(IdRes.payPasswordClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Removes the last digit and clears its dot, and with no digits it only disarms the button.
     * Key size-1 is the last digit because keys are contiguous. After a failed save, retyping the
     * deleted digit resubmits automatically through addDigit.
     */
    final void deleteDigit() {
        disableSubmit();
        int size = digits.size();
        if (size <= 0) {
            return;
        }
        digits.delete(size - 1);
        dotViews.get(size - 1).setImageResource(0);
    }

    private void addDigit(int digit) {
        // Example: with five digits entered, size is 5, so the new digit goes to key 5, its dot
        // fills and submit runs with all six. With six already present, nothing is stored and
        // nothing is submitted.
        int size = digits.size();
        if (size < 6) {
            digits.put(size, digit);
            dotViews.get(size).setImageResource(filledDotRes);
        }
        if (size == 5) {
            submit();
        }
    }

    final void submit() {
        // Joins the digits in key order into a string such as "123456", relying on keys 0 to 5 all
        // being filled.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            sb.append(digits.get(i));
        }
        final String input = sb.toString();
        if (mode == MODE_SET) {
            dismiss();
            if (listener != null) {
                listener.onInput(input);
            }
        } else if (mode == MODE_CONFIRM) {
            // On a mismatch a toast asks for the same password and the pad is emptied for another
            // try, while the dialog stays open.
            if (!input.equals(password)) {
                ToastUtils.show(activity, "请输入相同的支付密码");
                clearDigits();
            } else {
                setPasswordRemote(input);
            }
        } else {
            // Verify mode does no local check; the caller gets the raw entry.
            onVerified(input);
        }
    }

    private void clearDigits() {
        digits.clear();
        for (int i = 0; i < 6; i++) {
            dotViews.get(i).setImageResource(0);
        }
    }

    public void setListener(PayPasswordListener listener) {
        this.listener = listener;
    }

    private void onVerified(String input) {
        dismiss();
        if (listener != null) {
            listener.onInput(input);
        }
    }

    /**
     * Shows a blocking loader and saves the confirmed password through PayApi. On success the
     * dialog closes and the listener gets the input. On failure the server message is shown, the
     * digits stay in place, and the submit button is armed to resend them.
     */
    private void setPasswordRemote(String input) {
        LoadingDialog.show(activity);
        PayApi.setPayPassword(getContext(), input, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LoadingDialog.close();
                dismiss();
                ToastUtils.show(getContext(), "支付密码设置成功");
                if (listener != null) {
                    listener.onInput(input);
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                LoadingDialog.close();
                ToastUtils.show(getContext(), msg);
                enableSubmit();
            }
        });
    }

    /**
     * Arms the button to resubmit the current digits. The click disarms it first, so further taps
     * do nothing while the request runs.
     */
    final void enableSubmit() {
        submitButton.setText("提交");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableSubmit();
                submit();
            }
        });
    }

    /**
     * Leaves the button blank and without a click action.
     */
    final void disableSubmit() {
        submitButton.setText("");
        submitButton.setOnClickListener(null);
    }

    public static void showVerify(Activity activity, PayPasswordListener listener) {
        createAndShow(activity, listener, MODE_VERIFY);
    }

    /**
     * Wraps the caller's listener so that a finished set step opens a new confirm dialog carrying
     * the first entry. Confirm and verify results, and any cancel, pass straight to the caller.
     * The caller's listener therefore hears only the confirmed password, never the first entry of
     * the set step.
     */
    static PayPasswordDialog createAndShow(final Activity activity, final PayPasswordListener listener, final int mode) {
        PayPasswordDialog dialog = new PayPasswordDialog(activity, mode);
        dialog.setListener(new PayPasswordListener() {
            @Override
            public void onInput(String input) {
                if (mode == MODE_SET) {
                    createAndShow(activity, listener, MODE_CONFIRM).setPassword(input);
                } else {
                    if (listener != null) {
                        listener.onInput(input);
                    }
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog.show();
        // setTitle needs titleView, which onShown assigns, hence it runs after show().
        String title = mode == MODE_SET ? "设置支付密码" : mode == MODE_CONFIRM ? "确认支付密码" : "支付安全确认";
        dialog.setTitle(title);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.payPasswordDialog;
    }
}
