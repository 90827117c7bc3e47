/*
 * A list adapter that draws one row per invitee held by an InviteListDialog. It reads the dialog's
 * invitees list directly, so the count and items reflect that list at each call. Rows are
 * recycled: a new row is inflated only when convertView is null, and its child views are cached in
 * a view holder stored as the row's tag.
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
import com.weldeno.moduel.login.InviteInfo;
import com.weldeno.res.DrawableRes;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;

class InviteListAdapter extends BaseAdapter {
    final InviteListDialog dialog;

    InviteListAdapter(InviteListDialog inviteListDialog) {
        super();
        dialog = inviteListDialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteViewHolder viewHolder = null;
        View childView = null;
        // A recycled row already carries its holder in the tag, so it skips inflating and the
        // findViewById lookups.
        if (convertView == null) {
            viewHolder = new InviteViewHolder();
            // Inflated with no parent; the ListView sizes the row when it adds it.
            childView = LayoutInflater.from(dialog.activity).inflate(
                    LayoutRes.get("ch_dialog_invite_list_item"), null);

            viewHolder.onlineText = (TextView) childView.findViewById(IdRes.inviteOnline);
            viewHolder.nameText = (TextView) childView.findViewById(IdRes.inviteName);
            viewHolder.avatar = (ImageView) childView.findViewById(IdRes.inviteAvatar);

            childView.setTag(viewHolder);
        } else {
            viewHolder = (InviteViewHolder) convertView.getTag();
            childView = convertView;
        }

        InviteInfo item = getInvitee(position);
        String name = item.nickname;
        viewHolder.nameText.setText(name);
        // Concatenation turns the value into text, so a number is shown as digits and is not taken
        // by setText as a resource id.
        viewHolder.onlineText.setText(item.twiceInvite+"");
        // The same drawable serves as placeholder and error image. dontAnimate skips the fade, so
        // a recycled row does not briefly blend in the previous avatar.
        Glide.with((Activity) dialog.activity).load(item.face).placeholder(DrawableRes.get("mine_nor")).error(
                DrawableRes.get("mine_nor"))
                .dontAnimate().into(viewHolder.avatar);
        return childView;
    }

    public InviteInfo getInvitee(int position){
        return dialog.invitees.get(position);
    }

    @Override
    public int getCount() {
        return dialog.invitees.size();
    }

    @Override
    public Object getItem(int position) {
        return getInvitee(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, since invitees have no id of their own here.
        return position;
    }
}
