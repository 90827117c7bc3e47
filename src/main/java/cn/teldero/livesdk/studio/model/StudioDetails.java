/*
 * Describes one live room as parsed from JSON (title, category, cover images, score, watch count,
 * anchor identity and playback sources) and lets it pass between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the fields in the same
 * sequence, and CREATOR hands the constructor to the Parcelable machinery. getPlaybackAudio and
 * getPlaybackVideos split the playback list by label: the entry labelled audio supplies the audio
 * URL, and the other labelled entries that have a URL become a label-to-URL map.
 */
package cn.teldero.livesdk.studio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.teldero.android.framework.json.annotation.JSONField;
import cn.teldero.livesdk.common.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工作间信息
 */
@Keep
public class StudioDetails implements Parcelable {

    @JSONField(name = "room_id")
    private String id;

    @JSONField(name = "room_title")
    private String title;

    @JSONField(name = "category_id")
    private String cateId;

    @JSONField(name = "room_notice")
    private String roomNotice;

    @JSONField(name = "room_type")
    private String roomType;

    @JSONField(name = "status")
    private int status;

    /**
     * The JSON key cover lands in thumbnail while cover_thumbnail lands in cover, so getThumbnail
     * returns the cover image and getCover its thumbnail; keep this crossing in mind when touching
     * either field.
     */
    @JSONField(name = "cover")
    private String thumbnail;

    @JSONField(name = "cover_thumbnail")
    private String cover;

    @JSONField(name = "score")
    private int score;

    @JSONField(name = "nickname")
    private String nickname;

    @JSONField(name = "watch_num")
    private long watchCount;

    @JSONField(name = "avatar")
    private String avatar;

    @JSONField(name = "anchor_user_id")
    private String account;

    @JSONField(name = "playback")
    private List<PlaybackInfo> playbacks;

    /**
     * Unlike the other fields it carries no JSONField annotation; it is still written to and read
     * from the Parcel through writeParcelable and readParcelable.
     */
    private AnchorInfo anchor;

    public StudioDetails() {
    }

    /**
     * Must read in exactly the order writeToParcel writes.
     */
    protected StudioDetails(Parcel in) {
        id = in.readString();
        title = in.readString();
        cateId = in.readString();
        roomType = in.readString();
        thumbnail = in.readString();
        cover = in.readString();
        score = in.readInt();
        nickname = in.readString();
        watchCount = in.readLong();
        avatar = in.readString();
        account = in.readString();
        // Pairs with writeTypedList below; a null list written there comes back as null here, so
        // playbacks may still be null after unparcelling.
        playbacks = in.createTypedArrayList(PlaybackInfo.CREATOR);
        // AnchorInfo's class loader is passed so the nested Parcelable can be resolved; a null
        // anchor written by writeParcelable reads back as null.
        anchor = in.readParcelable(AnchorInfo.class.getClassLoader());
        // roomNotice and status come last although they are declared earlier; a new field must be
        // appended at the same place in both this constructor and writeToParcel.
        roomNotice = in.readString();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(cateId);
        dest.writeString(roomType);
        dest.writeString(thumbnail);
        dest.writeString(cover);
        dest.writeInt(score);
        dest.writeString(nickname);
        dest.writeLong(watchCount);
        dest.writeString(avatar);
        dest.writeString(account);
        // The order mirrors the constructor line for line; swapping two writes of the same type
        // silently exchanges their values, and a type mismatch shifts every later read.
        dest.writeTypedList(playbacks);
        dest.writeParcelable(anchor, flags);
        dest.writeString(roomNotice);
        dest.writeInt(status);
    }

    @NonNull
    public String getPlaybackAudio() {
        if (playbacks != null && !playbacks.isEmpty()) {
            for (PlaybackInfo item : playbacks) {
                if (TextUtils.equals("audio", item.getLabel())){
                    return StringUtils.value(item.getUrl());
                }
            }
        }
        return "";
    }

    @NonNull
    public Map<String, String> getPlaybackVideos() {
        Map<String, String> dict = new HashMap<String, String>();
        if (playbacks != null && !playbacks.isEmpty()) {
            for (PlaybackInfo item : playbacks) {
                String label = item.getLabel();
                if (!TextUtils.isEmpty(label)
                        && !TextUtils.equals("audio", label)
                        && !TextUtils.isEmpty(item.getUrl())) {
                    dict.put(label, item.getUrl());
                }
            }
        }
        return dict;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setRoomNotice(String roomNotice) {
        this.roomNotice = roomNotice;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setWatchCount(long watchCount) {
        this.watchCount = watchCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPlaybacks(List<PlaybackInfo> playbacks) {
        this.playbacks = playbacks;
    }

    public void setAnchor(AnchorInfo anchor) {
        this.anchor = anchor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取主播的账号。
     */
    public String getAccount() {
        return account;
    }

    /**
     * 获取主播信息。
     *
     * @return 主播信息。
     * @see AnchorInfo
     */
    public AnchorInfo getAnchor() {
        return anchor;
    }

    /**
     * 获取主播的头像。
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * 获取所属的分类 ID。
     */
    public String getCateId() {
        return cateId;
    }

    /**
     * 获取封面缩略图。如果接口未返回，将为 NULL。
     */
    public String getCover() {
        return cover;
    }

    /**
     * 获取工作间（直播）的 ID
     */
    public String getId() {
        return id;
    }

    /**
     * 获取主播的昵称。
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * 获取回放列表。
     */
    public List<PlaybackInfo> getPlaybacks() {
        return playbacks;
    }

    /**
     * 获取直播公告。
     */
    public String getRoomNotice() {
        return roomNotice;
    }

    /**
     * 获取直播类型的标识。
     */
    public String getRoomType() {
        return roomType;
    }

    /**
     * 获取直播间评分。
     */
    public int getScore() {
        return score;
    }

    /**
     * 获取直播状态。
     */
    public int getStatus() {
        return status;
    }

    /**
     * 获取封面图的 URL 地址。
     */
    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * 获取标题。
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取观看数。
     */
    public long getWatchCount() {
        return watchCount;
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<StudioDetails> CREATOR = new Creator<StudioDetails>() {
        @Override
        public StudioDetails createFromParcel(Parcel source) {
            return new StudioDetails(source);
        }

        @Override
        public StudioDetails[] newArray(int size) {
            return new StudioDetails[size];
        }
    };
}
