/*
 * Runs later to dismiss the owner's window, acting only if the owner reports it hidden and its
 * current window matches the hash code given to this task.
 */
package com.weldeno.moduel.window;

/**
 * 隐藏的悬浮窗到时自动关闭；悬浮窗已重新显示或已换成另一个时不做事。
 */
class WindowTask implements Runnable {
    final WindowMgr owner;
    private final int windowHash;

    WindowTask(WindowMgr owner, int windowHash) {
        this.owner = owner;
        this.windowHash = windowHash;
    }

    @Override
    public void run() {
        BaseWindow window = owner.window;
        if (owner.isWindowHidden() && window.hashCode() == windowHash) {
            owner.dismissWindow(window);
            owner.window = null;
        }
    }
}
