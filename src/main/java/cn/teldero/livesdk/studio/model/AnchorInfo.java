/*
 * Holds one anchor's public profile and counters, filled from JSON by the JSONField keys and
 * passed between Android components as a Parcelable. JSON binding and the setters write the
 * fields. writeToParcel flattens them, and the Parcel constructor, reached through CREATOR,
 * rebuilds them, so those two methods must agree on field order and encoding. Keep stops code
 * shrinking from stripping or renaming the class, which reflective JSON binding and the CREATOR
 * lookup depend on.
 */
package cn.teldero.livesdk.studio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import cn.teldero.android.framework.json.annotation.JSONField;

@Keep
public class AnchorInfo implements Parcelable
{
    /**
     * account is the only field with no JSONField annotation, so unlike the others it is not
     * pinned to an explicit JSON key.
     */
    private String account;

    @JSONField(name = "avatar")
    private String avatar;

    @JSONField(name = "nickname")
    private String nickname;

    /**
     * The JSON key fans_num lands in follows; several field names here differ from their wire
     * keys, so trace server data by the key, not the field name.
     */
    @JSONField(name = "fans_num")
    private int follows;

    @JSONField(name = "hits")
    private int hits;

    /**
     * Bound from the JSON key liked; it travels through the Parcel as a single byte rather than as
     * an int.
     */
    @JSONField(name = "liked")
    private boolean following;

    @JSONField(name = "ranks")
    private int ranks;

    /**
     * The JSON key fire_val lands in firePoints, read through getFirePoints.
     */
    @JSONField(name = "fire_val")
    private int firePoints;

    @JSONField(name = "description")
    private String description;

    @JSONField(name = "watch_num")
    private int watchNum;

    public AnchorInfo()
    {
    }

    /**
     * Reads must follow the exact order writeToParcel writes: avatar, nickname, follows, hits,
     * following, ranks, account, description, watchNum, firePoints. A field added to one side needs the same
     * slot on the other, or every later value is read from the wrong bytes.
     */
    protected AnchorInfo(Parcel in)
    {
        this.avatar = in.readString();
        this.nickname = in.readString();
        this.follows = in.readInt();
        this.hits = in.readInt();
        // Any nonzero byte reads back as true; writeToParcel writes only 1 or 0, so the flag
        // survives the round trip unchanged.
        this.following = in.readByte() != 0;
        this.ranks = in.readInt();
        this.account = in.readString();
        this.description = in.readString();
        this.watchNum = in.readInt();
        this.firePoints = in.readInt();
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public void setFollows(int follows)
    {
        this.follows = follows;
    }

    public void setHits(int hits)
    {
        this.hits = hits;
    }

    public void setRanks(int ranks)
    {
        this.ranks = ranks;
    }

    public void setFirePoints(int firePoints)
    {
        this.firePoints = firePoints;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setFollowing(boolean following)
    {
        this.following = following;
    }

    public void setWatchNum(int watchNum)
    {
        this.watchNum = watchNum;
    }

    @Override
    public int describeContents()
    {
        // 0 declares no file descriptors among the contents, which holds because every field is a
        // String, int or boolean.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.avatar);
        dest.writeString(this.nickname);
        dest.writeInt(this.follows);
        dest.writeInt(this.hits);
        // The flag is packed as byte 1 or 0 to match the constructor's nonzero test.
        dest.writeByte(this.following ? (byte) 1 : (byte) 0);
        dest.writeInt(this.ranks);
        dest.writeString(this.account);
        dest.writeString(this.description);
        dest.writeInt(this.watchNum);
        dest.writeInt(this.firePoints);
    }

    public String getAccount()
    {
        return account;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public String getDescription()
    {
        return description;
    }

    public int getFirePoints()
    {
        return firePoints;
    }

    public int getFollows()
    {
        return follows;
    }

    public int getHits()
    {
        return hits;
    }

    public String getNickname()
    {
        return nickname;
    }

    public int getRanks()
    {
        return ranks;
    }

    public int getWatchNum()
    {
        return watchNum;
    }

    public boolean isFollowing()
    {
        return following;
    }

    /**
     * Android looks this field up by the exact name CREATOR when unparcelling; createFromParcel
     * hands the Parcel to the protected constructor, and newArray supplies typed arrays.
     */
    public static final Creator<AnchorInfo> CREATOR = new Creator<AnchorInfo>()
    {
        @Override
        public AnchorInfo createFromParcel(Parcel source)
        {
            return new AnchorInfo(source);
        }

        @Override
        public AnchorInfo[] newArray(int size)
        {
            return new AnchorInfo[size];
        }
    };

    @Override
    public String toString()
    {
        // Lists the fields for logging in an order unrelated to the Parcel order; null Strings
        // print as the text null through string concatenation.
        return "AnchorInfo{" +
                "account='" + account + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", follows=" + follows +
                ", hits=" + hits +
                ", following=" + following +
                ", ranks=" + ranks +
                ", firePoints=" + firePoints +
                ", description='" + description + '\'' +
                ", watchNum=" + watchNum +
                '}';
    }
}
