/*
 * Carries two extra integer amounts for a Goods entry, bound from the JSON keys game_points and
 * u_rice, and parcelled nested inside Goods. writeToParcel and the package-private Parcel
 * constructor, reached through CREATOR, exchange exactly two ints with urice first. A Goods that
 * nests this object reads it back correctly only while both sides keep that order.
 */
package cn.teldero.livesdk.studio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import cn.teldero.android.framework.json.annotation.JSONField;

/**
 * Goods extend info
 */
@Keep
public class ExtendInfo implements Parcelable
{
    @JSONField(name = "game_points")
    private int gamepoints;

    @JSONField(name = "u_rice")
    private int urice;

    public ExtendInfo()
    {
    }

    /**
     * Reads the ints that writeToParcel writes, in the same order. Change both sides together.
     */
    ExtendInfo(Parcel source)
    {
        // The read order follows the Parcel, urice then gamepoints, not the order in which the
        // fields are declared above.
        this.urice = source.readInt();
        this.gamepoints = source.readInt();
    }

    public void setUrice(int u)
    {
        this.urice = u;
    }

    public void setGamepoints(int gamepoints)
    {
        this.gamepoints = gamepoints;
    }


    @Override
    public int describeContents()
    {
        // 0 declares no file descriptors, since the object holds only two ints.
        return 0;
    }

    /**
     * urice and gamepoints go into the Parcel, matching the constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.urice);
        dest.writeInt(this.gamepoints);
    }

    public int getGamepoints()
    {
        return gamepoints;
    }

    public int getUrice()
    {
        return urice;
    }

    public static final Creator<ExtendInfo> CREATOR = new Creator<ExtendInfo>()
    {
        @Override
        public ExtendInfo createFromParcel(Parcel in)
        {
            return new ExtendInfo(in);
        }

        @Override
        public ExtendInfo[] newArray(int size)
        {
            return new ExtendInfo[size];
        }
    };

}
