/*
 * Describes one purchasable item with its prices, flags, type and extra amounts. It is filled from
 * JSON by the JSONField keys or by setters, and passed between components as a Parcelable.
 * writeToParcel and the Parcel constructor share one fixed field order that differs from the
 * declaration order, and nest an ExtendInfo as its own Parcelable at the end. equals and hashCode
 * use the pair goodsSn and type, which GiftGoodsWrapper inherits by delegation. copy builds a
 * separate Goods field by field, and getPaymentType maps type to another code.
 */
package cn.teldero.livesdk.studio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import cn.teldero.android.framework.json.annotation.JSONField;
import cn.teldero.livesdk.common.util.StringUtils;

@Keep
public class Goods implements Parcelable
{
    @JSONField(name = "goods_sn")
    private String goodsSn;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "goods_number")
    private int amount;

    @JSONField(name = "goods_brief")
    private String brief;

    @JSONField(name = "goods_desc")
    private String desc;

    @JSONField(name = "goods_thumb")
    private String thumbnail;

    @JSONField(name = "goods_img")
    private String imageUrl;

    @JSONField(name = "shop_price")
    private int priceShopping;

    @JSONField(name = "market_price")
    private int marketPrice;

    @JSONField(name = "promote_price")
    private int promotePrice;

    @JSONField(name = "is_best")
    private int isBest;

    @JSONField(name = "is_new")
    private int isNew;

    @JSONField(name = "is_hot")
    private int isHot;

    @JSONField(name = "is_promote")
    private int isPromote;

    @JSONField(name = "type")
    private int type;

    @JSONField(name = "point")
    private int point;

    @JSONField(name = "free_number")
    private int amountFree;

    @JSONField(name = "glamour")
    private int charisma;

    @JSONField(name = "mapping")
    private String animMapping;

    /**
     * Kept as text from the key u_rice; getUCoinPoints converts it to an int through
     * StringUtils.integer on every call.
     */
    @JSONField(name = "u_rice")
    private String uCoinStr;

    @JSONField(name = "extends")
    private ExtendInfo extendInfo;

    /**
     * store goods position on this goods list.
     */
    private int position;

    public Goods()
    {
    }

    /**
     * Reads in writeToParcel's order, which interleaves strings and ints differently from the
     * declarations (marketPrice before imageUrl, promotePrice before priceShopping); moving a
     * field on one side shifts every later read.
     */
    public Goods(Parcel source)
    {
        this.goodsSn = source.readString();
        this.name = source.readString();
        this.amount = source.readInt();
        this.brief = source.readString();
        this.desc = source.readString();
        this.thumbnail = source.readString();
        this.marketPrice = source.readInt();
        this.imageUrl = source.readString();
        this.promotePrice = source.readInt();
        this.priceShopping = source.readInt();
        this.isBest = source.readInt();
        this.isNew = source.readInt();
        this.isHot = source.readInt();
        this.isPromote = source.readInt();
        this.type = source.readInt();
        this.point = source.readInt();
        this.amountFree = source.readInt();
        this.charisma = source.readInt();
        this.animMapping = source.readString();
        this.uCoinStr = source.readString();
        // Passing the ExtendInfo class loader lets readParcelable find the nested CREATOR; a null
        // written by writeParcelable reads back as null.
        this.extendInfo = source.readParcelable(ExtendInfo.class.getClassLoader());
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (!(o instanceof Goods))
        {
            return false;
        }

        Goods goods = (Goods) o;

        // Both fields must match, so the same goodsSn with a different type is a different Goods;
        // goodsSn is dereferenced directly, so this side's goodsSn must be non-null.
        return type == goods.type && goodsSn.equals(goods.goodsSn);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same two fields that equals compares; for example, goodsSn "A" (hash 65) with
        // type 2 gives 65*31+2 = 2017.
        int result = goodsSn.hashCode();
        result = 31 * result + type;
        return result;
    }

    /**
     * position takes no part in equals, hashCode or the Parcel, so a Goods rebuilt from a Parcel
     * has position 0.
     */
    public void setPosition(int position)
    {
        this.position = position;
    }

    public int getPaymentType()
    {
        // Type 1 and every unlisted type, including 0 and 2, give 3; type 3 gives 1 and type 4
        // gives 4, so only types 3 and 4 yield something other than 3.
        switch (type)
        {
            case 1:
                return 3;

            case 3:
                return 1;

            case 4:
                return 4;

            default:
                return 3;
        }
    }

    public Goods copy()
    {
        // Builds the copy field by field rather than through the Parcel; the seven descriptive
        // strings pass through StringUtils.value, while uCoinStr and extendInfo are assigned as
        // plain references.
        Goods copy = new Goods();
        copy.goodsSn = StringUtils.value(goodsSn);
        copy.name = StringUtils.value(name);
        copy.brief = StringUtils.value(brief);
        copy.desc = StringUtils.value(desc);
        copy.imageUrl = StringUtils.value(imageUrl);
        copy.thumbnail = StringUtils.value(thumbnail);
        copy.animMapping = StringUtils.value(animMapping);
        copy.amount = amount;
        copy.amountFree = amountFree;
        copy.charisma = charisma;
        copy.isBest = isBest;
        copy.isHot = isHot;
        copy.isNew = isNew;
        copy.isPromote = isPromote;
        copy.type = type;
        copy.point = point;
        copy.marketPrice = marketPrice;
        copy.priceShopping = priceShopping;
        copy.promotePrice = promotePrice;
        copy.uCoinStr = uCoinStr;
        // The copy and the original share one ExtendInfo object, so a setter call on it through
        // either Goods shows in both.
        copy.extendInfo = extendInfo;
        return copy;
    }

    public void setGoodsSn(String goodsSn)
    {
        this.goodsSn = goodsSn;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setAmount(int amount)
    {
        this.amount = amount;
    }

    public void setBrief(String brief)
    {
        this.brief = brief;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public void setThumbnail(String thumbnail)
    {
        this.thumbnail = thumbnail;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public void setPriceShopping(int priceShopping)
    {
        this.priceShopping = priceShopping;
    }

    public void setMarketPrice(int marketPrice)
    {
        this.marketPrice = marketPrice;
    }

    public void setPromotePrice(int promotePrice)
    {
        this.promotePrice = promotePrice;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setPoint(int point)
    {
        this.point = point;
    }

    public void setAmountFree(int amountFree)
    {
        this.amountFree = amountFree;
    }

    public void setCharisma(int charisma)
    {
        this.charisma = charisma;
    }

    public void setIsBest(int isBest)
    {
        this.isBest = isBest;
    }

    public void setIsNew(int isNew)
    {
        this.isNew = isNew;
    }

    public void setIsHot(int isHot)
    {
        this.isHot = isHot;
    }

    public void setIsPromote(int isPromote)
    {
        this.isPromote = isPromote;
    }

    public void setAnimMapping(String animMapping)
    {
        this.animMapping = animMapping;
    }

    public void setUCoinStr(String uCoinStr)
    {
        this.uCoinStr = uCoinStr;
    }

    public void setExtendInfo(ExtendInfo extendInfo)
    {
        this.extendInfo = extendInfo;
    }

    @Override
    public int describeContents()
    {
        // 0 declares no file descriptors; the nested ExtendInfo also reports 0.
        return 0;
    }

    public int getAmount()
    {
        return amount;
    }

    public int getAmountFree()
    {
        return amountFree;
    }

    public String getAnimMapping()
    {
        return animMapping;
    }

    public String getBrief()
    {
        return brief;
    }

    public int getCharisma()
    {
        return charisma;
    }

    public String getDesc()
    {
        return desc;
    }

    public ExtendInfo getExtendInfo()
    {
        return extendInfo;
    }

    public String getGoodsSn()
    {
        return goodsSn;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public int getMarketPrice()
    {
        return marketPrice;
    }

    public String getName()
    {
        return name;
    }

    public int getPoint()
    {
        return point;
    }

    public int getPosition()
    {
        return position;
    }

    public int getPriceShopping()
    {
        return priceShopping;
    }

    public int getPromotePrice()
    {
        return promotePrice;
    }

    public String getThumbnail()
    {
        return thumbnail;
    }

    public int getType()
    {
        return type;
    }

    public int getUCoinPoints()
    {
        // Parses uCoinStr on each call; for null or non-numeric text, the result is whatever
        // StringUtils.integer returns.
        return StringUtils.integer(uCoinStr);
    }

    public int isBest()
    {
        // Returns the raw int flag from the key is_best rather than a boolean; callers decide
        // which values count as set, and the same holds for isHot, isNew and isPromote.
        return isBest;
    }

    public int isHot()
    {
        return isHot;
    }

    public int isNew()
    {
        return isNew;
    }

    public int isPromote()
    {
        return isPromote;
    }

    /**
     * Android looks this field up by the name CREATOR; createFromParcel delegates to the public
     * Parcel constructor.
     */
    public static final Parcelable.Creator<Goods> CREATOR = new Parcelable
            .Creator<Goods>()
    {
        @Override
        public Goods createFromParcel(Parcel in)
        {
            return new Goods(in);
        }

        @Override
        public Goods[] newArray(int size)
        {
            return new Goods[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order below is the wire format: the Parcel constructor reads the same fields in
        // exactly this sequence, ending with the nested ExtendInfo.
        dest.writeString(StringUtils.value(this.goodsSn));
        dest.writeString(StringUtils.value(this.name));
        dest.writeInt(this.amount);
        dest.writeString(StringUtils.value(this.brief));
        dest.writeString(StringUtils.value(this.desc));
        dest.writeString(StringUtils.value(this.thumbnail));
        dest.writeInt(this.marketPrice);
        dest.writeString(StringUtils.value(this.imageUrl));
        dest.writeInt(this.promotePrice);
        dest.writeInt(this.priceShopping);
        dest.writeInt(this.isBest);
        dest.writeInt(this.isNew);
        dest.writeInt(this.isHot);
        dest.writeInt(this.isPromote);
        dest.writeInt(this.type);
        dest.writeInt(this.point);
        dest.writeInt(this.amountFree);
        dest.writeInt(this.charisma);
        dest.writeString(this.animMapping);
        dest.writeString(this.uCoinStr);
        // writeParcelable records the class name before the ExtendInfo's own two ints, and the
        // constructor's readParcelable consumes both; a null extendInfo is written as null.
        dest.writeParcelable(this.extendInfo, flags);
    }

    @Override
    public String toString()
    {
        // Prints every field except position, in declaration order.
        return "Goods{" +
                "goodsSn='" + goodsSn + '\'' +
                ", name='" + name + '\'' +
                ", amount=" + amount +
                ", brief='" + brief + '\'' +
                ", desc='" + desc + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", priceShopping=" + priceShopping +
                ", marketPrice=" + marketPrice +
                ", promotePrice=" + promotePrice +
                ", isBest=" + isBest +
                ", isNew=" + isNew +
                ", isHot=" + isHot +
                ", isPromote=" + isPromote +
                ", type=" + type +
                ", point=" + point +
                ", amountFree=" + amountFree +
                ", charisma=" + charisma +
                ", animMapping='" + animMapping + '\'' +
                ", uCoinStr='" + uCoinStr + '\'' +
                ", extendInfo=" + extendInfo +
                '}';
    }
}
