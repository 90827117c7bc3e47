/*
 * Two-button confirmation dialog on the shared dialog base. getLayoutId supplies the layout,
 * onShown looks up the message and both buttons, and each button dismisses the dialog until a
 * caller replaces its listener.
 */
package com.weldeno.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldeno.dialog.BaseDialog;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.SafeClickListener;

/**
 * 确认框
 */
public class ConfirmDialog extends BaseDialog {

    private Button cancelButton;
    private Button confirmButton;
    private TextView messageView;

    public ConfirmDialog(Activity context) {
        super(context);
    }

    /**
     * Views are bound here rather than in the constructor, so setMessage, setConfirmButton and
     * setCancelButton only work after the dialog has been shown; before that the fields are still
     * null.
     */
    @Override
    protected void onShown() {
        messageView = (TextView) findViewById(IdRes.confirmMessage);
        confirmButton = (Button) findViewById(IdRes.confirmOk);
        cancelButton = (Button) findViewById(IdRes.confirmCancel);

        confirmButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.confirmDialog;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        confirmButton.setText(text);
        // A null listener keeps the default dismiss handler and only changes the text. A supplied
        // listener replaces that handler entirely, so the dialog stays open unless the listener
        // dismisses it.
        if (listener != null) {
            confirmButton.setOnClickListener(SafeClickListener.create(listener));
        }
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        cancelButton.setText(text);
        if (listener != null) {
            cancelButton.setOnClickListener(SafeClickListener.create(listener));
        }
    }

}
