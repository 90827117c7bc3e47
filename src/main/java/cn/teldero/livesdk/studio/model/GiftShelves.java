/*
 * Groups a user profile from the JSON key user_info with the list of Goods from the key items, as
 * set by the JSON binder or the setters. getShelves returns the stored list reference itself, so
 * changes made to that list show through this object.
 */
package cn.teldero.livesdk.studio.model;

import android.support.annotation.Keep;

import cn.teldero.android.framework.json.annotation.JSONField;
import cn.teldero.livesdk.generic.model.UserInfo;

import java.util.List;

@Keep
public class GiftShelves
{
    @JSONField(name = "user_info")
    private UserInfo profile;

    // shelves to load gifts  data.
    @JSONField(name = "items")
    private List<Goods> shelves;

    public void setShelves(List<Goods> shelves)
    {
        this.shelves = shelves;
    }

    public void setProfile(UserInfo profile)
    {
        this.profile = profile;
    }

    public UserInfo getProfile()
    {
        return profile;
    }

    public List<Goods> getShelves()
    {
        return shelves;
    }

}
