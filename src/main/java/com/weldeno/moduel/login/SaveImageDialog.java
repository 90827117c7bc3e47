/*
 * Shows an account and password and lets the user save a screenshot of the dialog to the device's
 * media store. The capture runs on a background thread through PicUtil.saveViewToMediaStore. The
 * result is then reported on the UI thread, which closes the loading dialog and dismisses this
 * dialog whatever the outcome. Constructing the dialog for the account stored as "guest_user" sets
 * the "guest_save_pwd" flag at once, before any image is saved.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weldeno.dialog.BaseDialog;
import com.weldeno.dialog.ThreadUtil;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.ui.widget.ToastUtils;
import com.weldeno.util.Logger2;
import com.weldeno.util.PicUtil;
import com.weldeno.util.PluginPrefs;
import com.weldeno.util.SafeClickListener;

public class SaveImageDialog
  extends BaseDialog
{
  String account;
  private String password;
  private TextView resultText;
  
  public SaveImageDialog(Activity paramActivity, String paramString1, String paramString2)
  {
    super(paramActivity);
    account = paramString1;
    password = paramString2;
    // paramString1 is dereferenced here, so a null account throws. The flag is set during
    // construction, not after a successful save.
    if (paramString1.equals(PluginPrefs.getString(paramActivity, "guest_user", "")))
    {
      Logger2.debug("\u6E38\u5BA2\u8D26\u53F7\u5BC6\u7801\u622A\u56FE\u5DF2\u5B8C\u6210");
      PluginPrefs.putBoolean(paramActivity, "guest_save_pwd", true);
    }
  }
  
  /**
   * resultText is only assigned in onShown, so calling this before the dialog is shown throws.
   */
  public void showResult(String paramString)
  {
    resultText.setText(paramString);
  }
  
  @Override
  public void onShown()
  {
    ((TextView)findViewById(IdRes.accountText)).setText(account);
    ((TextView)findViewById(IdRes.passwordText)).setText(password);
    resultText = ((TextView)findViewById(IdRes.resultText));
    findViewById(IdRes.closeButton).setOnClickListener(new SafeClickListener()
    {
      @Override
      public void onSafeClick(View paramView)
      {
        dismiss();
      }
    });
    findViewById(IdRes.confirmButton).setOnClickListener(new SafeClickListener()
    {
      @Override
      public void onSafeClick(View paramView)
      {
        saveScreenshot();
      }
    });
  }
  
  final void saveScreenshot()
  {
    LoadingDialog.show(activity);
    ThreadUtil.runInBackground(new Runnable()
    {
      public void run()
      {
        if (activity != null) {
          // The capture uses this dialog window's decor view, so the image covers the whole
          // dialog. A null or empty returned path is treated as a failed save.
          String path = PicUtil.saveViewToMediaStore(activity.getApplicationContext(), getWindow().getDecorView(), account);
          showSaveResult(path);
        }
      }
    });
  }
  
  private void showSaveResult(final String paramString)
  {
    // The background thread cannot touch views, so closing the loading dialog, showing the toast
    // and dismissing are posted to the UI thread.
    activity.runOnUiThread(new Runnable()
    {
      public void run()
      {
        LoadingDialog.close();
        // Both branches dismiss the dialog, and only the toast message differs between them.
        if (!TextUtils.isEmpty(paramString))
        {
          ToastUtils.show(SaveImageDialog.this.activity, "\u622A\u56FE\u5DF2\u4FDD\u5B58\u5230\u60A8\u7684\u624B\u673A\u76F8\u518C\u4E2D");
          SaveImageDialog.this.dismiss();
          return;
        }
        ToastUtils.show(SaveImageDialog.this.activity, "\u4FDD\u5B58\u5931\u8D25,\u8BF7\u68C0\u67E5\u8BFB\u5199\u624B\u673A\u5B58\u50A8\u6743\u9650");
        SaveImageDialog.this.dismiss();
      }
    });
  }
  
  @Override
  public int getLayoutId()
  {
    return LayoutRes.saveAccountDialog;
  }
}
