// Stand-in for the Bramelio pay plugin's message dialog builder: a plain alert with one OK button.
package com.bramelio.plugin.utils;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogBuilder {

    private final AlertDialog.Builder builder;

    public AlertDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(android.R.string.ok, null);
    }

    public AlertDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialogBuilder setType(int type) {
        builder.setCancelable(type != 1);
        return this;
    }

    public AlertDialog create() {
        return builder.create();
    }
}
