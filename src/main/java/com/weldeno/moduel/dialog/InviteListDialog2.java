/*
 * Shows the invited users fetched by the share dialog in a list, under a header that says how many
 * minutes online an invitee needs to count as valid. The rows come from InviteUserAdapter, which
 * reads inviteUsers straight from this dialog, so the list passed to the constructor is exactly
 * what the adapter shows.
 */
package com.weldeno.moduel.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.dialog.BaseDialog;
import com.weldeno.util.SafeClickListener;

import java.util.List;

public class InviteListDialog2 extends BaseDialog{
    View backView;
    TextView countView;
    ListView listView;
    String minutes;
    /**
     * Read directly by InviteUserAdapter. The reference is kept, not copied, so changes to the
     * caller's list reach the adapter.
     */
    List<FriendInfo> inviteUsers;

    public InviteListDialog2(Activity activity, List<FriendInfo> users, String min) {
        super(activity);
        this.inviteUsers = users;
        this.minutes = min;
    }

    @Override
    protected void onShown() {
        countView = findViewById(IdRes.getId("count"));
        countView.setText("邀请用户在线时长超过"+minutes+"分钟,才能记录为有效");

        backView = findViewById(IdRes.getId("viewBack"));
        backView.setOnClickListener(new SafeClickListener(){
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });
        listView = findViewById(IdRes.getId("list"));
        listView.setAdapter(new InviteUserAdapter(this));
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.get("ch_dialog_invite_list2");
    }
}
