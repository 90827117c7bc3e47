// Stand-in for the danmaku library's item: the text and how it is painted.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public CharSequence text;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int underlineColor;
    public byte priority;
    public boolean isLive;
    /** Time it entered the screen, set by the view. */
    public long time;
}
