/*
 * Shows a dialog where the user picks one of four report reasons for a streamer and then confirms.
 * A Builder creates the dialog and stores the target name in params and the confirm listener in
 * controller before it is shown. initContentView gives each option button its own check drawables.
 * onCheckedChanged makes the four buttons act as one exclusive group and records the chosen text
 * and button. onStart renders the title with the target highlighted. The confirm button passes
 * dialog, selected button and reason to the listener, and confirming does not dismiss the dialog.
 */
package cn.teldero.livesdk.studio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.ContextUtils;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ToastUtil;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.view.YZLiveDialog;
import cn.teldero.livesdk.studio.util.NetWork.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The report dialog.
 */
public class ReportDialog
        extends YZLiveDialog
        implements DialogInterface.OnDismissListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "ReportDialog";

    /**
     * Holds the chosen reason and the target name. reportTarget is filled by Builder.build()
     * before the dialog is shown, because onStart reads it.
     */
    ReportParams params = new ReportParams();
    /**
     * Holds the confirm listener and the most recently checked option button, which the listener
     * receives as its view argument.
     */
    Controller controller = new Controller();

    private TextView mTitle;
    private List<CompoundButton> mOptions;

    /**
     * Package-private, so code outside this package gets instances through Builder, which fills
     * params and controller. It registers itself as dismiss listener so onDismiss can drop the
     * option list.
     */
    ReportDialog(Context context) {
        super(context);
        setOnDismissListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        int color = ContextUtils.getColor(getContext(), "wml_studio_report_title_highlight");
        String msg = StringUtils.value(params.reportTarget);
        String text = String.format("你为什么举报主播 %s ？", msg);
        SpannableString spannable = new SpannableString(text);
        // The format puts a space right after the target and no later one, so the last space marks
        // the end of the name. Subtracting the name's length gives its start. With target "Ann", e
        // is the index of the space before "？" and s = e - 3, so exactly "Ann" is coloured. An
        // empty target gives s == e and no visible highlight.
        int e = text.lastIndexOf(' ');
        int s = e - msg.length();
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        spannable.setSpan(span, s, e, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTitle.setText(spannable);
    }

    @Override
    protected void initContentView(Context context, View view) {
        super.initContentView(context, view);

        // The title is looked up on the dialog, while the options use the passed view. onStart
        // dereferences mTitle, so the layout must contain this id.
        mTitle = (TextView) findViewById(ResUtil.getViewId(context, "wml_text_title"));

        CompoundButton opt1 = (CompoundButton) ViewUtils.findViewById(view, "wml_radio_report_option_violence");
        CompoundButton opt2 = (CompoundButton) ViewUtils.findViewById(view, "wml_radio_report_option_erotic");
        CompoundButton opt3 = (CompoundButton) ViewUtils.findViewById(view, "wml_radio_report_option_plug");
        CompoundButton opt4 = (CompoundButton) ViewUtils.findViewById(view, "wml_radio_report_option_illegal");

        // 15dp converted to pixels; both state drawables are bounded to this square.
        int radioSize = (int) ScreenUtil.fromDip(context, 15);

        // Copied into an ArrayList because onDismiss calls clear(), and the fixed-size list from
        // Arrays.asList would throw UnsupportedOperationException.
        mOptions = new ArrayList<CompoundButton>(
                Arrays.asList(opt1, opt2, opt3, opt4));

        // Setup state list drawable for radio button
        for (CompoundButton radio : mOptions) {
            // Each button gets its own StateListDrawable. A state whose drawable fails to load is
            // not added, so that state has no image.
            StateListDrawable checkButton = new StateListDrawable();
            {
                Drawable normal = ContextUtils.getDrawable(context, "wml_pop1_tip_confirm_1");
                if (normal != null) {
                    normal.setBounds(0, 0, radioSize, radioSize);
                    checkButton.addState(new int[]{-android.R.attr.state_checked}, normal);
                }
            }

            {
                Drawable checked = ContextUtils.getDrawable(context, "wml_pop1_tip_confirm_2");
                if (checked != null) {
                    checked.setBounds(0, 0, radioSize, radioSize);
                    checkButton.addState(new int[]{android.R.attr.state_checked}, checked);
                }
            }

            // Every option reports to onCheckedChanged, which enforces single selection across the
            // list.
            radio.setOnCheckedChangeListener(this);
            radio.setButtonDrawable(checkButton);
        }

        // Kept because inside the anonymous listener 'this' is the listener, and the confirm
        // callback needs the dialog.
        final ReportDialog reportDialog = this;
        ViewUtils.findViewById(view, "wml_btn_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order. No network shows a toast, and no chosen reason returns
                // silently. Only then is the listener called, with the last checked option as its
                // view rather than the confirm button.
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    ToastUtil.show(getContext(), "暂无网络");
                    return;
                }

                String reason = params.reportReason;
                if (TextUtils.isEmpty(reason)) {
                    return;
                }

                if (controller.onReportConfirmListener != null) {
                    controller.onReportConfirmListener.onReportConfirm(
                            reportDialog, controller.compoundButton, reason);
                }
            }
        });

        ViewUtils.findViewById(view, "wml_iv_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // After clearing, onCheckedChanged sees an empty list and ignores further changes.
        if (mOptions != null) {
            mOptions.clear();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking events are ignored. This also stops recursion, because the setChecked(false)
        // calls below come back here with isChecked false.
        if (!isChecked) {
            return;
        }

        if (mOptions != null && !mOptions.isEmpty()) {
            String reportReason = null;

            for (CompoundButton radio : mOptions) {
                if (buttonView == radio) {
                    reportReason = radio.getText().toString().trim();
                }

                // Checks the tapped button and unchecks the rest; re-checking the already checked
                // button fires no callback. For example, tapping the second option while the first
                // is checked unchecks the first and stores the second's trimmed text as the
                // reason.
                radio.setChecked(radio == buttonView);
            }

            params.reportReason = StringUtils.value(reportReason);
            controller.compoundButton = buttonView;
        }
    }

    @Override
    protected int provideContentLayout() {
        return ResUtil.getLayoutId(getContext(), "wml_studio_report");
    }

    public static class Builder {
        Context context;
        String target;
        OnReportConfirmListener onReportConfirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder reportTarget(String target) {
            this.target = target;
            return this;
        }

        public Builder setOnReportConfirmListener(OnReportConfirmListener onReportConfirmListener) {
            this.onReportConfirmListener = onReportConfirmListener;
            return this;
        }

        /**
         * Every call creates a new dialog, with the target passed through StringUtils.value before
         * onStart formats it.
         */
        public ReportDialog build() {
            ReportDialog reportDialog = new ReportDialog(context);
            reportDialog.params.reportTarget = StringUtils.value(this.target);
            reportDialog.controller.onReportConfirmListener = this.onReportConfirmListener;
            return reportDialog;
        }

        /**
         * Shortcut for build() followed by show(). The instance is not returned, so the caller
         * cannot hold on to it.
         */
        public void show() {
            ReportDialog reportDialog = build();
            reportDialog.show();
        }
    }

    private static final class Controller {
        OnReportConfirmListener onReportConfirmListener;
        CompoundButton compoundButton;
    }

    private static final class ReportParams extends YZLiveDialog.P {
        String reportReason;
        String reportTarget;
    }

    /**
     * Called by the confirm button with this dialog, the selected option button and its trimmed
     * text, never with an empty or null reason.
     */
    public interface OnReportConfirmListener {
        void onReportConfirm(Dialog dialog, View v, String reason);
    }
}
