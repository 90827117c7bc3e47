// Stand-in for the danmaku library's view contract: show/hide the layer and add items to it.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import java.util.List;

public interface IDanmakuView {
    void show();

    void hide();

    boolean isShown();

    void addDanmaku(BaseDanmaku item);

    List<BaseDanmaku> getCurrentVisibleDanmakus();
}
