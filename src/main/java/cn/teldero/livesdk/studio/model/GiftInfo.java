/*
 * Records one gift as sent by one user. The item fields come from a Goods through the constructor,
 * the sender fields come from a UserInfo through setUserAttrs, or both come from JSON by the
 * JSONField keys. Identity is the pair of goods id and user id, so equals and hashCode ignore
 * name, picture, count and mapping.
 */
package cn.teldero.livesdk.studio.model;

import android.support.annotation.Keep;

import cn.teldero.android.framework.json.annotation.JSONField;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.generic.model.UserInfo;

/**
 * Gift(Goods) which be sent by specified user.
 */
@Keep
public class GiftInfo
{
    @JSONField(name = "goods_sn")
    private String id;

    @JSONField(name = "goods_name")
    private String name;

    @JSONField(name = "goods_img")
    private String pic;

    @JSONField(name = "goods_number")
    private int count;

    @JSONField(name = "user_id")
    private String userId;

    @JSONField(name = "nickname")
    private String userName;

    @JSONField(name = "avatar")
    private String userAvatar;

    @JSONField(name = "mapping")
    private String animMapping;

    public GiftInfo()
    {
    }

    /**
     * Copies the identity and display fields from the Goods; the user fields stay null until
     * setUserAttrs runs. With a null Goods every field keeps its default, null or 0.
     */
    public GiftInfo(Goods goods)
    {
        if (goods != null)
        {
            this.id = StringUtils.value(goods.getGoodsSn());
            this.name = StringUtils.value(goods.getName());
            this.pic = StringUtils.value(goods.getImageUrl());
            this.count = goods.getAmount();
            this.animMapping = String.valueOf(goods.getAnimMapping());
        }

    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (!(o instanceof GiftInfo))
        {
            return false;
        }

        GiftInfo giftInfo = (GiftInfo) o;
        // Compares id and userId null-safely: two nulls match, but a null against a value does
        // not. The same user sending the same goods id twice therefore gives two equal GiftInfo
        // objects.
        return (id != null ? id.equals(giftInfo.id) : giftInfo.id == null) && (userId != null ?
                userId.equals(giftInfo.userId) : giftInfo.userId == null);
    }

    @Override
    public int hashCode()
    {
        // Combines the same two fields that equals compares as 31 * hash(id) + hash(userId),
        // counting null as 0; for example, id null with userId "A" gives 31*0+65 = 65.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        return result;
    }

    public void setUserAttrs(UserInfo user)
    {
        // A null user changes nothing; otherwise all three sender fields are overwritten together
        // from the UserInfo.
        if (user != null)
        {
            this.userId = StringUtils.value(user.getUserId());
            this.userName = StringUtils.value(user.getNickname());
            this.userAvatar = StringUtils.value(user.getAvatar());
        }
    }

    //<editor-fold desc="Accessors">

    public void setId(String id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPic(String pic)
    {
        this.pic = pic;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setUserAvatar(String userAvatar)
    {
        this.userAvatar = userAvatar;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setAnimMapping(String animMapping)
    {
        this.animMapping = animMapping;
    }

    public String getAnimMapping()
    {
        return animMapping;
    }

    public int getCount()
    {
        // Never returns less than 1: a stored count of 0 or -2 reads as 1, while 5 stays 5.
        // toString still shows the raw stored count.
        return Math.max(1, count);
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getPic()
    {
        return pic;
    }

    public String getUserAvatar()
    {
        return userAvatar;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getUserName()
    {
        return userName;
    }
    //</editor-fold>

    @Override
    public String toString()
    {
        return "GiftInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                ", count=" + count +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", animMapping='" + animMapping + '\'' +
                '}';
    }
}
