/*
 * Backs a list view of saved accounts held as MessageItem records, where messageTitle is the
 * account name. getView inflates or reuses a row and marks the row whose name equals the selected
 * account with a check icon and teal text. It also wires the row's delete icon to a confirmation
 * dialog. Confirming removes the item from the shared list, refreshes the view, deletes the stored
 * record by name through ProtocolDatabase, and tells the listener whether the list is now empty.
 */
package com.weldeno.moduel.login;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.sdkinfo.MessageItem;
import com.weldeno.moduel.init.ProtocolDatabase;
import com.weldeno.res.IdRes;
import com.weldeno.res.LayoutRes;
import com.weldeno.ui.widget.ConfirmDialog;
import com.weldeno.ui.widget.ToastUtils;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Holds the caller's list by reference, so removals made by the delete handler also change the
     * caller's list.
     */
    List<MessageItem> accounts;
    /**
     * Compared with each row's messageTitle; when it is null or empty, no row is marked.
     */
    private String selectedAccount;
    AccountListener listener;

    public AccountListAdapter(Activity context, List<MessageItem> users, AccountListener listener) {
        activity = context;
        accounts = users;
        this.listener = listener;
    }

    public void setSelectedAccount(String userName) {
        this.selectedAccount = userName;
    }

    @Override
    public int getCount() {
        if (accounts == null) {
            return 0;
        }
        return accounts.size();
    }

    public MessageItem getAccount(int position) {
        if (accounts == null) {
            return null;
        }
        return accounts.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getAccount(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View convertV = convertView;
        ViewHolder holder = null;
        // Rows are recycled. A new row looks up its child views once and stores them as its tag,
        // and a reused row reads them back from that tag.
        if (convertV == null) {
            holder = new ViewHolder(this);
            convertV = LayoutInflater.from(activity).inflate(LayoutRes.accountListItem, null);
            holder.deleteIcon = (ImageView) convertV.findViewById(IdRes.accountDeleteButton);
            holder.nameText = (TextView) convertV.findViewById(IdRes.accountNameText);
            holder.checkMark = (ImageView) convertV.findViewById(IdRes.accountCheckIcon);
            convertV.setTag(holder);
        } else {
            holder = (ViewHolder) convertV.getTag();
        }

        String account = getAccount(position).messageTitle;
        // Both branches set visibility and colour, so a recycled row never keeps the marking of
        // the account it showed before.
        if (!TextUtils.isEmpty(selectedAccount) && selectedAccount.equals(account)) {
            holder.checkMark.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(Color.parseColor("#02b3ab"));
        } else {
            holder.checkMark.setVisibility(View.INVISIBLE);
            holder.nameText.setTextColor(Color.parseColor("#757575"));
        }
        holder.nameText.setText(account);
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.show();
                dialog.setMessage("确定删除该账号吗?");
                dialog.setCancelButton("取消", null);
                dialog.setConfirmButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Read before the removal so the name is still there for the toast, the
                        // database delete and the listener.
                        final MessageItem dropedUser = getAccount(position);
                        ToastUtils.show(activity, "删除账号" + dropedUser.messageTitle);
                        accounts.remove(position);
                        notifyDataSetChanged();
                        ProtocolDatabase.deleteById(activity, dropedUser.messageTitle);

                        if (listener != null) {
                            // The second argument is true when this removal emptied the list; for
                            // example, deleting the only account leaves getCount() at 0.
                            listener.onAccountRemoved(dropedUser.messageTitle, getCount() == 0);
                        }
                    }
                });
            }
        });
        return convertV;
    }
}
