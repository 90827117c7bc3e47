/*
 * Delayed task from WebDialogMgr.scheduleDismiss that dismisses and releases the activity dialog,
 * but only if that dialog is still hidden and is the same dialog it was scheduled for.
 */
package com.weldeno.moduel.dialog;

class DismissTask implements Runnable {
    final WebDialogMgr owner;
    private int dialogHash;

    public DismissTask(WebDialogMgr callback, int dialogHash) {
        this.owner = callback;
        this.dialogHash = dialogHash;
    }

    @Override
    public void run() {
        BaseWebDialog dialog = this.owner.dialog;
        if (owner.isDialogHidden() && dialog.hashCode() == dialogHash) {
            owner.dismissDialog(this.owner.dialog);
            owner.releaseDialog(this.owner.dialog);
        }
    }
}
