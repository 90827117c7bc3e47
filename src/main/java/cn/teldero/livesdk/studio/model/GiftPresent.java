/*
 * Groups a Goods, a UserInfo and an integer from the JSON key add_point, each bound from its own
 * JSON key. The fields are only stored and returned; nothing here checks or combines them.
 */
package cn.teldero.livesdk.studio.model;

import android.support.annotation.Keep;

import cn.teldero.android.framework.json.annotation.JSONField;
import cn.teldero.livesdk.generic.model.UserInfo;

@Keep
public class GiftPresent
{
    @JSONField(name = "add_point")
    private int pointsGrant;

    @JSONField(name = "user_goods_info")
    private Goods goods;

    @JSONField(name = "user_info")
    private UserInfo userInfo;


    public void setUserInfo(UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    public void setGoods(Goods goods)
    {
        this.goods = goods;
    }

    public void setPointsGrant(int pointsGrant)
    {
        this.pointsGrant = pointsGrant;
    }

    public Goods getGoods()
    {
        return goods;
    }

    public int getPointsGrant()
    {
        return pointsGrant;
    }

    public UserInfo getUserInfo()
    {
        return userInfo;
    }
}
