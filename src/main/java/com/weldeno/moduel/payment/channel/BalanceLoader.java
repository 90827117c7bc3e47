/*
 * Loads the wallet balance and bonus through PayApi.queryWalletInfo and fans the result out to
 * registered BalanceListeners. getInstance creates the single instance lazily and without locking.
 * load is skipped while a query is in flight or after a success; a failure sets loaded to false,
 * so the next load queries again. reset returns every field to its unset state so that a fresh
 * load can run. Listeners are told once per result and then cleared.
 */
package com.weldeno.moduel.payment.channel;

import com.weldeno.http.HttpCallback;
import com.weldeno.moduel.pay.PayApi;
import com.weldeno.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class BalanceLoader implements HttpCallback<List<String>> {

    static BalanceLoader instance;

    int balance;
    int bonus;

    /**
     * Boxed so that null means never started; isLoading and isLoaded read null as false.
     */
    Boolean loading;
    List<BalanceListener> listeners;
    Boolean loaded;

    private BalanceLoader() {
    }

    public static BalanceLoader getInstance() {
        if (instance == null) {
            instance = new BalanceLoader();
        }
        return instance;
    }

    public void reset() {
        loading = null;

        balance = 0;
        bonus = 0;

        listeners = null;
        loaded = null;
    }

    /**
     * A call made while loading returns at once; listeners added in the meantime still receive the
     * pending result when it arrives.
     */
    public void load() {
        if (isLoading() || isLoaded()) {
            return;
        }

        loading = true;
        PayApi.queryWalletInfo(1, this);
    }

    @Override
    public void onSuccess(List<String> result) {
        loading = false;
        loaded = true;
        // Expects at least two entries, balance then bonus, as decimal integers. A shorter list or
        // non-numeric text throws here, before any listener is told.
        balance = Integer.valueOf(result.get(0));
        bonus = Integer.valueOf(result.get(1));
        Logger2.log("BalanceLoader success:" + balance);
        notifySuccess();
    }

    @Override
    public void onFailure(int state, String errorMsg) {
        Logger2.log("BalanceLoader failed:" + errorMsg);
        loading = false;
        loaded = false;
        notifyFailure(errorMsg);
    }

    public boolean isLoading() {
        return loading == null ? false : loading;
    }

    public boolean isLoaded() {
        return loaded == null ? false : loaded;
    }

    private void notifySuccess() {
        if (listeners != null) {
            // A copy is walked: a listener may register new ones (pay items built on the result).
            for (BalanceListener listener : new ArrayList<BalanceListener>(listeners)) {
                listener.onBalanceLoaded();
            }
            // Each listener hears about one result only; the list is emptied after the walk.
            listeners.clear();
        }
    }

    private void notifyFailure(String errorMsg) {
        if (listeners != null) {
            for (BalanceListener listener : new ArrayList<BalanceListener>(listeners)) {
                listener.onLoadFailed(errorMsg);
            }
            listeners.clear();
        }
    }

    /**
     * Adding a listener after a result has arrived does not trigger a call, so callers check
     * isLoaded themselves, as CountLimitedItem.bindCountView does.
     */
    public void addListener(BalanceListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<BalanceListener>();
        }
        listeners.add(listener);
    }

    public int getBalance() {
        return balance;
    }

    public int getBonus() {
        return bonus;
    }
}
