/*
 * Holders of resources implement dispose to release them.
 */
package com.weldeno.lifecycle;

/**
 * 切换账号或销毁时释放资源
 */
public interface Disposable {
    void dispose();
}
