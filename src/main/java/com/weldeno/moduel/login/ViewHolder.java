package com.weldeno.moduel.login;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of AccountListAdapter.
 */
class ViewHolder {
    final AccountListAdapter owner;
    ImageView deleteIcon;
    ImageView checkMark;
    TextView nameText;

    ViewHolder(AccountListAdapter owner) {
        this.owner = owner;
    }
}
