/*
 * Holds viewer settings for comment display: a range value, an alpha that starts at 255 and a size
 * ratio that starts at SCALE_SIZE_DEF. The setters store values as given and do not clamp them
 * against SCALE_SIZE_MIN or any other bound.
 */
package cn.teldero.livesdk.studio.model;

public class DanmakuPrefs
{
    public static final int MAX_SIZE_DP = 13;

    public static final float SCALE_SIZE_MIN = 0.7f;

    public static final float SCALE_SIZE_DEF = 0.85f;

    private int range;

    private int alpha;

    private float sizeRatio;

    public DanmakuPrefs()
    {
        this.range = 0;

        this.alpha = 255;

        this.sizeRatio = SCALE_SIZE_DEF;
    }

    public void setAlpha(int alpha)
    {
        this.alpha = alpha;
    }

    public void setRange(int range)
    {
        this.range = range;
    }

    public void setSizeRatio(float sizeRatio)
    {
        this.sizeRatio = sizeRatio;
    }

    public int getAlpha()
    {
        return alpha;
    }

    public int getRange()
    {
        return range;
    }

    public float getSizeRatio()
    {
        return sizeRatio;
    }
}
