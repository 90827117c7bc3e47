/*
 * A view that shows each presented gift and releases what it holds on recycle.
 */
package cn.teldero.livesdk.studio.view;

import cn.teldero.livesdk.studio.model.GiftInfo;

/**
 * Shows presented gifts.
 */
public interface IGiftEffector {
    void prompt(GiftInfo gift);

    void recycle();
}
