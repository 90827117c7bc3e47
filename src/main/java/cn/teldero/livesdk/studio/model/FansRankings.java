/*
 * Pairs the current user's own ranking entry, from the JSON key own, with the ranking list from
 * the key rank. It only stores what the JSON binder or the setters give it.
 */
package cn.teldero.livesdk.studio.model;

import android.support.annotation.Keep;

import cn.teldero.android.framework.json.annotation.JSONField;

import java.util.Arrays;
import java.util.List;

@Keep
public class FansRankings
{
    @JSONField(name = "own")
    private RankInfo rankingSelf;

    @JSONField(name = "rank")
    private List<RankInfo> rankings;

    @Override
    public String toString()
    {
        // Starts with the default Object string (class name and hash), then prints rankingSelf,
        // followed by each RankInfo or the word empty when the list is null or has no items.
        return super.toString() +
                "{\n\t" + "own: " + rankingSelf +
                "\n\t" + "rank: " + (rankings != null && !rankings.isEmpty() ?
                Arrays.toString(rankings.toArray()) : "empty") +
                "\n}";
    }

    public void setRankings(List<RankInfo> rankings)
    {
        this.rankings = rankings;
    }

    public void setRankingSelf(RankInfo rankingSelf)
    {
        this.rankingSelf = rankingSelf;
    }

    public RankInfo getRankingSelf()
    {
        return rankingSelf;
    }

    public List<RankInfo> getRankings()
    {
        return rankings;
    }
}
