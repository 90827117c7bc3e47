/*
 * Holds one row's status, name and avatar views for reuse.
 */
package com.weldeno.moduel.dialog;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * InviteUserAdapter 的行视图。
 */
class InviteUserHolder {
    TextView statusView;
    TextView nameView;
    ImageView avatarView;
}
