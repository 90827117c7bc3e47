/*
 * Binds RankInfo rows into views inflated from wml_studio_recycler_item_furious. updateData
 * replaces the list through BaseRecyclerAdapter.setData, clears it when that returns false, and
 * then redraws every row. Each bind chooses between the rank icon and the rank number, loads the
 * avatar or the default image, and fills in the name and contribute points.
 */
package cn.teldero.livesdk.studio.view.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teldero.livesdk.common.util.ContextUtils;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.view.BaseRecyclerAdapter;
import cn.teldero.livesdk.studio.model.RankInfo;
import cn.teldero.livesdk.support.v7.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The fans' fire rankings: rank (an icon for the first three), avatar, name and points.
 */
public class RankingsListAdapter extends BaseRecyclerAdapter<RankInfo, RankingsListAdapter.RankHolder> {

    public void updateData(List<RankInfo> rankings) {
        // When setData returns false, the adapter is cleared, so no earlier rows remain on screen.
        if (!setData(rankings)) {
            clear();
        }
        // A full refresh redraws every row, whichever branch ran.
        notifyDataSetChanged();
    }

    @Override
    public RankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankHolder(LayoutInflater.from(parent.getContext()).inflate(
                ResUtil.getLayoutId(parent.getContext(), "wml_studio_recycler_item_furious"), parent, false));
    }

    @Override
    protected void onBindItemViewHolder(RankHolder holder, @Nullable RankInfo item, int position) {
        // Null items are skipped.
        if (item == null) {
            return;
        }
        int rank = item.getRank();
        // Ranks 1 to 3 show the drawable named "wml_win_no" + rank + "icon"; for example, rank 2
        // gives wml_win_no2icon. Zero, negative ranks and ranks above 3 show the number as text.
        // Both branches set both views' visibility, because holders are reused across rows.
        if (rank > 0 && rank <= 3) {
            holder.rankImage.setVisibility(View.VISIBLE);
            holder.rankText.setVisibility(View.GONE);
            holder.rankImage.setImageDrawable(ContextUtils.getDrawable(holder.itemView.getContext(), "wml_win_no" + rank + "icon"));
        } else {
            holder.rankImage.setVisibility(View.GONE);
            holder.rankText.setVisibility(View.VISIBLE);
            holder.rankText.setText(String.valueOf(rank));
        }
        // A non-empty avatar URL is loaded with Picasso. Otherwise the wml_avatar_def drawable is
        // set, so a reused row never keeps another user's picture.
        String avatar = StringUtils.value(item.getAvatar());
        if (!TextUtils.isEmpty(avatar)) {
            Picasso.with(holder.itemView.getContext()).load(avatar).into(holder.avatar);
        } else {
            holder.avatar.setImageResource(ResUtil.getDrawableId(holder.itemView.getContext(), "wml_avatar_def"));
        }
        holder.name.setText(StringUtils.value(item.getNickname()));
        // The points column shows the contribute value as a plain integer.
        holder.points.setText(String.valueOf(item.getContribute()));
    }

    /**
     * Each holder finds its five views once, by name, when it is created.
     */
    static class RankHolder extends RecyclerView.ViewHolder {
        final ImageView rankImage;
        final TextView rankText;
        final ImageView avatar;
        final TextView name;
        final TextView points;

        RankHolder(View itemView) {
            super(itemView);
            rankImage = ViewUtils.findViewById(itemView, "wml_img_ranks");
            rankText = ViewUtils.findViewById(itemView, "wml_tx_ranks");
            avatar = ViewUtils.findViewById(itemView, "wml_iv_avatar");
            name = ViewUtils.findViewById(itemView, "wml_tx_name");
            points = ViewUtils.findViewById(itemView, "wml_tx_point");
        }
    }
}
