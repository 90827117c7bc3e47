/*
 * Checks the order in which ChannelSelector.buildChannelList offers pay channels for an order. The
 * list comes from the payList of SessionManager's PayConfig, or from a fixed default when none is
 * set. A last-used type saved in PrefsStore moves to the front. Without one, a BalanceLoader
 * balance or bonus that covers the price moves the matching balance channel forward.
 */
package com.weldeno.moduel.payment.channel;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.weldeno.lifecycle.SessionManager;
import com.weldeno.moduel.gamestate.PayConfig;
import com.weldeno.moduel.pay.PayOrder;
import com.weldeno.sdkinfo.PrefsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelSelectorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Both SessionManager and BalanceLoader are shared singletons, so they are cleared after each
     * test to keep one test's setup from changing the next test's order.
     */
    @After
    public void tearDown() {
        SessionManager.getInstance().setPayConfig(null);
        BalanceLoader.getInstance().reset();
    }

    /**
     * Pass null to keep whatever PayConfig is set. Since tearDown sets it to null, a null here
     * yields the default list.
     */
    private List<Integer> channels(String serverList, float money) {
        if (serverList != null) {
            PayConfig config = new PayConfig();
            config.payList = serverList;
            SessionManager.getInstance().setPayConfig(config);
        }
        PayOrder order = new PayOrder();
        order.money = money;
        List<Integer> types = new ArrayList<>();
        for (PayItem item : ChannelSelector.buildChannelList(context, order)) {
            types.add(item.getPayType());
        }
        return types;
    }

    @Test
    public void withoutAServerListTheDefaultListIsUsed() {
        assertEquals(Arrays.asList(20, 24, 2, 25, 22), channels(null, 6f));
    }

    @Test
    public void theServerListKeepsItsOrderAndDropsUnknownTypes() {
        // 99 is not a known type and is removed, while the known types keep the server's order.
        assertEquals(Arrays.asList(2, 22, 36), channels("[2,99,22,36]", 6f));
    }

    @Test
    public void theLastUsedChannelComesFirst() {
        PrefsStore.saveLastPayType(context, 22);
        // Type 22 was saved as last used, so it moves from second place to the front and the rest
        // keep the server order.
        assertEquals(Arrays.asList(22, 2, 20, 36), channels("[2,22,20,36]", 6f));
    }

    @Test
    public void withoutHistoryABalanceThatCoversThePriceComesFirst() {
        // The price is 6, so 60 units are needed (ten per yuan, as PayAmountTest shows). A balance
        // of 60 puts type 20 first. Once bonus also reaches 60, type 24 takes the front and 20
        // returns to its listed place. At 59 each, neither covers 60 and the server order stands.
        BalanceLoader.getInstance().balance = 60;
        assertEquals(Arrays.asList(20, 2, 24), channels("[2,20,24]", 6f));
        BalanceLoader.getInstance().bonus = 60;
        assertEquals(Arrays.asList(24, 2, 20), channels("[2,20,24]", 6f));
        BalanceLoader.getInstance().bonus = 59;
        BalanceLoader.getInstance().balance = 59;
        assertEquals(Arrays.asList(2, 20, 24), channels("[2,20,24]", 6f));
    }
}
