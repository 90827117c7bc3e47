/*
 * Base for listeners that receive a StudioWrapper when a room changes; each subclass fixes its
 * event tags and callback thread at construction, and callers can query both.
 */
package cn.teldero.livesdk.studio.util;

import android.text.TextUtils;

import cn.teldero.livesdk.studio.model.StudioWrapper;

/**
 * 工作间观察者
 */

public abstract class StudioObserver {

    private boolean observeOnUiThread = false;
    private String tags;

    /**
     * @param uiThread 是否主线程执行回调
     * @param tags 设置的感兴趣的事件
     */
    protected StudioObserver(boolean uiThread, String... tags) {
        this.observeOnUiThread = uiThread;
        StringBuilder builder = new StringBuilder();
        for (String tag : tags) {
            builder.append(tag).append('|');
        }

        // Tags are joined with '|' and the trailing separator is dropped, so (a, b) gives a|b and
        // no tags give the empty string.
        this.tags = builder.length() > 0
                ? builder.substring(0, builder.length() - 1) : "";
    }

    /**
     * 默认在子线程执行回调
     * @param tags 设置的感兴趣的事件
     */
    protected StudioObserver(String... tags) {
        this(false, tags);
    }

    public boolean isObserveTags(String... tags){
        // With no query tags or no stored tags, everything matches; otherwise a tag matches by
        // substring, so a query of b also matches a stored abc.
        if(tags.length == 0 || TextUtils.isEmpty(this.tags)){return true;}
        for (String tag : tags) {
            if (this.tags.contains(tag)){return true;}
        }
        return false;
    }

    public boolean isUiThreadRequired(){
        return observeOnUiThread;
    }
    public abstract void onStudioChanged(StudioWrapper studio);
}
