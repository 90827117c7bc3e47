/*
 * Binds each FriendInfo held by an InviteListDialog2 to a list row showing a name, a status text
 * and an avatar. It keeps no list of its own: count and items are read from the dialog's
 * inviteUsers on every call. Rows are recycled using a holder stored in the view's tag.
 */
package com.weldeno.moduel.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;

class InviteUserAdapter extends BaseAdapter {
    private final InviteListDialog2 dialog;

    InviteUserAdapter(InviteListDialog2 dialog1) {
        this.dialog = dialog1;
    }

    public FriendInfo getUser(int position) {
        return dialog.inviteUsers.get(position);
    }

    @Override
    public int getCount() {
        return dialog.inviteUsers.size();
    }

    @Override
    public Object getItem(int i) {
        return getUser(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids stay stable only while the list keeps its order.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteUserHolder holder = null;
        // Only a fresh row is inflated and has its child views looked up. A recycled convertView
        // already carries its holder in the tag, and the tag is read back for both cases just
        // below.
        if(convertView == null){
            holder = new InviteUserHolder();
            LayoutInflater inflater = LayoutInflater.from(dialog.activity);
            convertView = inflater.inflate(LayoutRes.get("ch_dialog_invite_list_item2"), null);
            holder.statusView = (TextView)convertView.findViewById(IdRes.inviteItemStatus);
            holder.nameView = (TextView)convertView.findViewById(IdRes.inviteItemName);
            holder.avatarView = (ImageView)convertView.findViewById(IdRes.inviteItemAvatar);

            convertView.setTag(holder);
        }
        holder = (InviteUserHolder)convertView.getTag();
        FriendInfo user = getUser(position);
        String name = user.username;
        holder.nameView.setText(name);
        // Only the exact string "1" shows as valid. Any other value, including the empty string
        // from a missing status key, shows the insufficient-online-time text.
        holder.statusView.setText("1".equals(user.status) ? "有效" : "在线时长不足");
        // The same drawable serves as both placeholder and error image, so a missing or failed
        // face URL still shows the default avatar. dontAnimate stops a fade-in on recycled rows.
        Glide.with((Activity) dialog.activity).load(user.face).placeholder(DrawableRes.get("mine_nor"))
                .error(DrawableRes.get("mine_nor")).dontAnimate().into(holder.avatarView);
        return convertView;
    }
}
