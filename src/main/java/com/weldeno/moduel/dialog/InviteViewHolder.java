/*
 * Holds one row's online text, name and avatar views for reuse.
 */
package com.weldeno.moduel.dialog;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * InviteListAdapter 的行视图。
 */
class InviteViewHolder {
    TextView onlineText;
    TextView nameText;
    ImageView avatar;
}
