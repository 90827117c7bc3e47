/*
 * Base class for translucent dialogs. Subclasses supply a layout id and may override onShown and
 * onDismissed. The cancel settings are applied in onCreate, so set them before the first show.
 * Each show adds fullscreen, a 0.3 dim and an optional pixel width, then calls onShown.
 */
package com.weldeno.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.weldeno.util.ViewUtil;

public abstract class BaseDialog extends AlertDialog {

	protected static final int DESIGN_WIDTH = 480;
	protected static final int DESIGN_HEIGHT = 320;

	/**
	 * Width in pixels from setDialogWidth; 0 keeps wrap_content.
	 */
	protected int dialogWidth;
	/**
	 * Package-private so BaseDialogKeyListener can read it on every back press, which means
	 * changes after creation still affect the back key.
	 */
	boolean backKeyCancelable;

	private boolean outsideTouchCancelable;
	public Activity activity;

	public BaseDialog(Activity activity) {
		super(activity, android.R.style.Theme_Translucent);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		setCanceledOnTouchOutside(outsideTouchCancelable);
		setCancelable(backKeyCancelable);
		setOnKeyListener(new BaseDialogKeyListener(this));
		setOnDismissListener(new BaseDialogDismissListener(this));
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		// Clearing ALT_FOCUSABLE_IM lets views in the dialog take input-method focus.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(android.R.style.Animation_Dialog);
		WindowManager.LayoutParams attr = window.getAttributes();
		if (dialogWidth != 0)
			attr.width = dialogWidth;
		attr.dimAmount = 0.3f;
		window.setAttributes(attr);
		onShown();
	}

	public void setDialogWidth(int width) {
		// Takes dp and stores pixels, for example 300 dp at density 2 gives 600. The value takes
		// effect only on a later show.
		dialogWidth = ViewUtil.dpToPx(activity, width);
	}

	public void setBackKeyCancelable(boolean backKeyCancelable) {
		this.backKeyCancelable = backKeyCancelable;
	}

	public void setOutsideTouchCancelable(boolean outsideTouchCancelable) {
		this.outsideTouchCancelable = outsideTouchCancelable;
	}

	protected void dismissDialog() {
		dismiss();
	}

	public abstract int getLayoutId();

	protected void onShown() {

	}

	protected void onDismissed() {

	}

	public boolean isBackKeyCancelable() {
		return backKeyCancelable;
	}

	public Activity getActivity() {
		return activity;
	}
}
