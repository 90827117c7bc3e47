/*
 * Builds and orders the list of payment options shown to the user. buildChannelList reads the
 * server's PayConfig.payList, creates an item per known type through createChannel, and then picks
 * one to put first. The user's last choice, read from PrefsStore, wins first place. With no saved
 * choice, type 24 and then type 20 are promoted if their counts pass a threshold. If nothing
 * usable comes from the server, a fixed default list is used. chooseChannelId and selectDefault
 * pick the starting selection from such a list.
 */
package com.weldeno.moduel.payment.channel;

import android.content.Context;
import android.text.TextUtils;

import com.weldeno.lifecycle.SessionManager;
import com.weldeno.sdkinfo.PrefsStore;
import com.weldeno.moduel.gamestate.PayConfig;
import com.weldeno.moduel.pay.PayOrder;
import com.weldeno.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ChannelSelector {

    /**
     * Returns the saved pay type only if the list contains it, otherwise the first item's type;
     * for list [20, 24] and a saved 29, it returns 20. The list must not be empty.
     */
    public static int chooseChannelId(Context context, List<PayItem> list) {
        int oldDefault = list.get(0).getPayType();
        int checkedId = PrefsStore.getLastPayType(context, oldDefault);
        PayItem item = findById(list, checkedId);
        if (item == null) {
            return oldDefault;
        }
        return checkedId;
    }

    /**
     * The search uses the first item's own type and starts at index 0, so it returns items.get(0);
     * an empty list throws.
     */
    public static PayItem selectDefault(List<PayItem> items) {
        PayItem checkedItem = findById(items, items.get(0).getPayType());
        if (checkedItem != null) {
            return checkedItem;
        }
        return items.get(0);
    }

    /**
     * Linear scan that returns the first item with a matching type, or null.
     */
    private static PayItem findById(List<PayItem> items, int channel) {
        for (PayItem item : items) {
            if (item.getPayType() == channel) {
                return item;
            }
        }
        return null;
    }

    //根据上次用户选择及服务器返回内容，将记录置顶
    public static List<PayItem> buildChannelList(Context context, PayOrder order) {
        // -1 marks that no choice has been saved.
        int lastPayType = PrefsStore.getLastPayType(context, -1);

        List<PayItem> channels = new ArrayList<>();
        PayItem lastPayItem = null;

        PayConfig info = SessionManager.getInstance().getPayConfig();
        if (info != null && !TextUtils.isEmpty(info.payList)) {
            try {
                JSONArray array = new JSONArray(info.payList);
                for (int i = 0; i < array.length(); ++i) {
                    // optInt gives 0 for a non-integer entry, and createChannel(0) returns null,
                    // so such entries are skipped.
                    int channel = array.optInt(i);
                    PayItem item = createChannel(channel);
                    if (item != null) {
                        item.setConfig(order);
                        channels.add(item);
                        // If payList repeats the saved type, the later item replaces the earlier
                        // one here.
                        if (lastPayType != -1 && channel == lastPayType) {
                            lastPayItem = item;
                        }
                    }
                }

            } catch (JSONException e) {
                // Only the JSONArray constructor can throw here, so a malformed payList leaves
                // channels empty and falls through to the default list.
                e.printStackTrace();
            }

        }

        // The saved choice is promoted only when the server list includes it; otherwise the server
        // order is kept unchanged below.
        if (lastPayItem != null) {
            //如果有上次选择的支付方式，将其置顶
            List<PayItem> onTop = new ArrayList<>();
            onTop.add(lastPayItem);
            channels.remove(lastPayItem);
            onTop.addAll(channels);
            return onTop;
        }

        // Reached when there is no config, payList is empty or unparseable, or it has no known
        // types; the defaults are 20, 24, 2, 25, 22 in that order.
        if (channels.isEmpty()) {
            //默认列表
            PayItem item = createChannel(20);
            item.setConfig(order);
            channels.add(item);
            item = createChannel(24);
            item.setConfig(order);
            channels.add(item);
            item = createChannel(2);
            item.setConfig(order);
            channels.add(item);
            item = createChannel(25);
            item.setConfig(order);
            channels.add(item);
            item = createChannel(22);
            item.setConfig(order);
            channels.add(item);
        } else if (lastPayType == -1) {
            PayItem item = findById(channels, 24);
            try {
                // A missing type-24 item, or one that is not a CountLimitedItem, throws inside
                // this try and is only logged.
                CountLimitedItem countItem = (CountLimitedItem) item;
                if (countItem.isAboveThreshold()) {
                    List<PayItem> onTop = new ArrayList<>();
                    onTop.add(item);
                    channels.remove(item);
                    onTop.addAll(channels);
                    return onTop;
                }
            } catch (Exception e) {
                Logger2.error(e);
            }

            item = findById(channels, 20);
            try {
                CountLimitedItem countItem = (CountLimitedItem) item;
                if (countItem.isAboveThreshold()) {
                    List<PayItem> onTop = new ArrayList<>();
                    onTop.add(item);
                    channels.remove(item);
                    onTop.addAll(channels);
                    return onTop;
                }
            } catch (Exception e) {
                Logger2.error(e);
            }
        }

        return channels;
    }

    /**
     * Maps a pay type to a new item instance on every call; an unknown type returns null.
     */
    public static PayItem createChannel(int channel) {
        if (channel == 20) {
            return new FlowerCoinItem();
        }

        if (channel == 24) {
            return new BindBankChannel();
        }

        if (channel == 2) {
            return new AlipayChannel();
        }

        if (channel == 25) {
            return new BramelioItem();
        }

        if (channel == 29) {
            return new BramelioChannel();
        }

        if (channel == 22) {
            return new UnionPayChannel();
        }

        if (channel == 27) {
            return new PageOpenItem();
        }

        if (channel == 28) {
            return new MiniProgramChannel();
        }

        if (channel == 30) {
            return new AlipayPageItem();
        }

        if (channel == 35) {
            return new HuabeiItem();
        }

        if (channel == 36) {
            return new DigitalRmbItem();
        }
        return null;
    }
}
