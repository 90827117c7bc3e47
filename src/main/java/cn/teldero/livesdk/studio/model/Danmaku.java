/*
 * Describes one on-screen comment: its text, priority and drawing style. It is built through the
 * nested Builder, which starts from fixed defaults and lets callers override some of them. build
 * copies the Builder's values into a new Danmaku. Afterwards setOffsetTrimming is the only setter
 * on the built object; every other field is read through getters only.
 */
package cn.teldero.livesdk.studio.model;

import cn.teldero.livesdk.common.util.StringUtils;

public class Danmaku
{
    private int type;

    private int contentType;

    private CharSequence content;

    private int priority;

    private boolean isLive;

    private int underline;

    private int size;

    private int color;

    private int colorStroke;

    private int colorTextShadow;

    private int offsetTrimming;

    /**
     * This is the one mutator on a built Danmaku, so offsetTrimming can change after build without
     * going through a new Builder.
     */
    public void setOffsetTrimming(int offsetTrimming)
    {
        this.offsetTrimming = offsetTrimming;
    }

    public int getColor()
    {
        return color;
    }

    public int getColorStroke()
    {
        return colorStroke;
    }

    public CharSequence getContent()
    {
        return content;
    }

    public int getContentType()
    {
        return contentType;
    }

    public int getOffsetTrimming()
    {
        return offsetTrimming;
    }

    public int getPriority()
    {
        return priority;
    }

    public int getSize()
    {
        return size;
    }

    /**
     * Returns colorTextShadow; any Danmaku produced by the Builder has the top byte of this value
     * set to 0xff.
     */
    public int getTextShadowColor()
    {
        return colorTextShadow;
    }

    public int getType()
    {
        return type;
    }

    public int getUnderline()
    {
        return underline;
    }

    public boolean isLive()
    {
        return isLive;
    }

    /**
     * Accumulates settings for one Danmaku; each setter returns this so calls chain, and every
     * build call produces a separate Danmaku object.
     */
    public static class Builder
    {
        int type;

        int contentType;

        CharSequence content;

        int priority;

        boolean isLive;

        int underline;

        int size;

        int color;

        int colorStroke;

        int colorTextShadow;

        int offsetTrimming;

        /**
         * Defaults are live, priority 0, underline 0, type 1, size 12, color 0xffffffff and shadow
         * 0xff000000; contentType, colorStroke and offsetTrimming keep the int default 0.
         */
        public Builder()
        {
            isLive = true;
            priority = 0;
            underline = 0;
            type = 1;
            size = 12;
            color = 0xffffffff;
            colorTextShadow = 0xff000000;
        }

        public Builder content(CharSequence content)
        {
            // The text passes through StringUtils.value here and again in build, so content that
            // was never set also goes through it when the object is built.
            this.content = StringUtils.value(content);
            return this;
        }

        public Builder type(int type)
        {
            this.type = type;
            return this;
        }

        public Builder contentType(int type)
        {
            this.contentType = type;
            return this;
        }

        public Builder size(int size)
        {
            this.size = size;
            return this;
        }

        public Builder isLive(boolean isLive)
        {
            this.isLive = isLive;
            return this;
        }

        public Builder priority(int priority)
        {
            this.priority = priority;
            return this;
        }

        public Builder underline(int underline)
        {
            this.underline = underline;
            return this;
        }

        public Builder textShadowColor(int color)
        {
            // OR-ing forces the top byte to 0xff and keeps the lower three bytes as given:
            // 0x00336699 becomes 0xff336699, and 0x80123456 becomes 0xff123456.
            this.colorTextShadow = 0xff000000 | color;
            return this;
        }

        public Danmaku build()
        {
            Danmaku result = new Danmaku();
            result.type = this.type;
            result.contentType = this.contentType;
            result.content = StringUtils.value(this.content);
            result.priority = this.priority;
            result.isLive = this.isLive;
            result.size = this.size;
            result.color = this.color;
            result.colorStroke = this.colorStroke;
            result.colorTextShadow = this.colorTextShadow;
            result.underline = this.underline;
            return result;
        }
    }
}
