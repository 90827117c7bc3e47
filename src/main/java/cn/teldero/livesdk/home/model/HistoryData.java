/*
 * JSON model for the "items" list of history entries; the setter stores the given list reference
 * and the getter returns it.
 */
package cn.teldero.livesdk.home.model;

import android.support.annotation.Keep;

import cn.teldero.android.framework.json.annotation.JSONField;

import java.util.List;

@Keep
public class HistoryData {
    @JSONField(name = "items")
    private List<HistoryItems> items;

    public void setItems(List<HistoryItems> items) {
        this.items = items;
    }

    public List<HistoryItems> getItems() {
        return items;
    }

}
