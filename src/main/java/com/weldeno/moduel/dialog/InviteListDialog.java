/*
 * A dialog that shows the invitee list with two counts. The constructor stores the list and
 * counts, onShown binds the views and labels, and an InviteListAdapter reads invitees straight
 * from this dialog to fill the list.
 */
package com.weldeno.moduel.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldeno.dialog.BaseDialog;
import com.weldeno.moduel.login.InviteInfo;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.util.SafeClickListener;

import java.util.List;

public class InviteListDialog extends BaseDialog {

    /**
     * Package-visible so that InviteListAdapter can read it; the list passed in is stored as it
     * is.
     */
    List<InviteInfo> invitees;
    int inviteCount;
    int totalCount;
    public InviteListDialog(Activity activity, int inviteCount, int totalCount, List<InviteInfo> list) {
        super(activity);
        this.invitees = list;
        this.inviteCount = inviteCount;
        this.totalCount = totalCount;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.get("ch_dialog_invite_list");
    }

    View closeButton;
    View descView;
    TextView countText;
    TextView totalText;
    ListView inviteList;
    @Override
    protected void onShown() {
        closeButton = findViewById(IdRes.getId("viewBack"));
        // The close view just dismisses the dialog.
        closeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });
        descView = findViewById(IdRes.getId("des"));
        countText = (TextView) findViewById(IdRes.getId("count"));
        // A zero count hides its label; otherwise the label shows the number in parentheses.
        if (inviteCount == 0){
            countText.setVisibility(View.GONE);
        } else {
            countText.setText("二次邀请数(" + inviteCount+")");
        }
        totalText = (TextView) findViewById(IdRes.getId("countTotal"));
        // The total is shown in every case, including zero.
        totalText.setText("已加入游戏(" + totalCount +")");

        inviteList = (ListView) findViewById(IdRes.getId("list"));
        // A new adapter is attached each time onShown runs.
        inviteList.setAdapter(new InviteListAdapter(this));
    }
}
