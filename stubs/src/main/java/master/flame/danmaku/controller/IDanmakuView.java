// Stand-in for the danmaku library's view contract: show/hide the layer and add items to it.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public interface IDanmakuView {
    void show();

    void hide();

    boolean isShown();

    void addDanmaku(BaseDanmaku item);
}
