/*
 * Wraps a Goods with a selected flag for pick lists. equals and hashCode defer entirely to the
 * wrapped Goods, so two wrappers around Goods with the same goodsSn and type are equal whatever
 * their selection. Because of this, toggling select never changes where a wrapper sits in a hash
 * set.
 */
package cn.teldero.livesdk.studio.model;

import android.support.annotation.NonNull;

public class GiftGoodsWrapper
{
    private boolean selected;

    @NonNull
    private final Goods goods;

    public GiftGoodsWrapper(@NonNull Goods goods)
    {
        this.goods = goods;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (!(o instanceof GiftGoodsWrapper))
        {
            return false;
        }

        GiftGoodsWrapper wrapper = (GiftGoodsWrapper) o;
        return goods.equals(wrapper.goods);
    }

    public void select(boolean selected)
    {
        this.selected = selected;
    }

    @NonNull
    public Goods gift()
    {
        return goods;
    }

    @Override
    public int hashCode()
    {
        return goods.hashCode();
    }

    public boolean isSelected()
    {
        return selected;
    }
}
