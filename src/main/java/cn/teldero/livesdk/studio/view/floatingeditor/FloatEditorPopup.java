/*
 * Shows a popup in which the user types text, opens the soft keyboard once the views are bound,
 * and hands the typed text to a callback on submit. The constructor takes the layout and view ids
 * from the holder, and init looks up the cancel, submit and text views by those ids and wires
 * their clicks. A static reference holds the last popup shown, so finishEditor can close it from
 * anywhere. Either button hides the keyboard and navigation bar, resets the home page exit flag,
 * and closes the popup.
 */
package cn.teldero.livesdk.studio.view.floatingeditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.home.LiveHomePage;
import cn.teldero.livesdk.home.view.popup.BasePopup;
import cn.teldero.livesdk.studio.LiveStudio;

/**
 * 浮动编辑器
 */
public class FloatEditorPopup extends BasePopup implements View.OnClickListener {
    /**
     * Held per instance: the constructor sets it, and this editor's close() clears it.
     */
    private EditorCallback mEditorCallback;
    private EditorHolder holder;

    private View cancel;
    private View submit;
    private EditText etContent;
    
    private static Context mContext;
    /**
     * Set in show() and cleared in close() only when it still points at the closing instance, so
     * closing an older popup after a newer one was shown leaves the newer one reachable.
     */
    private static FloatEditorPopup sShowing;
    private boolean isClicked;
    
    public FloatEditorPopup(Context context,EditorCallback editorCallback, EditorHolder holder) {
        super(null);
        // Looks the theme up by name at runtime and sets it on the given context.
        context.setTheme(ResUtil.getStyleId(context, "NoTitleDialogTheme"));
        this.holder = holder;
        mContext = context;
        // A null holder fails at once, because setContentLayout, init and onClick all read their
        // ids from it.
        if(holder == null)
        	throw new RuntimeException("EditorHolder params not found!");
        mEditorCallback = editorCallback;
    }
    
    @Override
    public void show(Activity activity) {
        sShowing = this;
        super.show(activity);
    }

    /** Closes the editor that is showing, if any. */
    public static void finishEditor() {
        if (sShowing != null) {
            sShowing.close();
        }
    }

    @Override
    public int setContentLayout(Context context) {
        // The layout comes from the holder, so one popup class serves any layout that carries the
        // expected ids.
        return holder.layoutResId;
    }

    @Override
    public Point setContentSize() {
        return new Point(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void init(Context context) {
		// The cancel view may be missing from the layout, and setEvent checks it for null, but the
		// submit and text views must be present.
		cancel = mContentView.findViewById(holder.cancelViewId);
        submit = mContentView.findViewById(holder.submitViewId);
        etContent = (EditText) mContentView.findViewById(holder.editTextId);
        setEvent();
        
        //弹出软键盘
        showKeyBoard(etContent);
    }

    @Override
    public void release() {

    }

    /**
     * 显示键盘软件盘
     */
    private static void showKeyBoard(final View view) {
        // Uses the static context saved by the most recent constructor.
        final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.requestFocus();
                    imm.showSoftInput(view, 0);
                }
            }, 200);
            
           // The navigation bar is hidden 300 ms after the focus and keyboard request, which runs
           // at 200 ms.
           view.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                LiveStudio.hideNavigationBar();
	            }
	        }, 500);
        }
    }
    
	/**
	 * 隐藏键盘软件盘
	 */
	private void hidesoftkeyboard() {
		LiveStudio.hidesoftkeyboard();
	}

    private void setEvent() {
    	if(cancel != null){
    		cancel.setOnClickListener(this);
    	}
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    	int id = v.getId();
    	// Cancel does nothing of its own; both buttons then fall through to the shared teardown
    	// below.
    	if (id == holder.cancelViewId) {

        } else if (id == holder.submitViewId) {
        	mEditorCallback.onSubmit(etContent.getText().toString() == null ? "" : etContent.getText().toString());
        }
        hidesoftkeyboard();
        isClicked = true;
        LiveHomePage.exits.set(false);
        LiveStudio.hideNavigationBar();
        // close() also drops the callback, so a later click cannot reach it again.
        close();
    }

    @Override
    public void close() {
        super.close();
        mEditorCallback = null;
        if (sShowing == this) {
            sShowing = null;
        }
    }
}
