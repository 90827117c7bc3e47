/*
 * Shows a dialog with a streamer's header, the viewer's own rank and a ranking list, plus a
 * tap-to-reload area for when data is missing. instantiate stores the anchor, the initial rankings
 * and optionally an account on the instance. onCreateView and onViewCreated pick the portrait or
 * landscape layout and window size from the same orientation config value and bind the views.
 * onStart fills the header from the anchor and renders the stored rankings through update, which
 * switches between the reload area and the own-rank row. Tapping the reload area fetches rankings
 * through the studio repository and renders them on the UI thread. Dismissing fires a one-shot
 * listener and resets LiveHomePage.exits.
 */
package cn.teldero.livesdk.studio.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teldero.android.framework.JsonUtils;
import cn.teldero.android.framework.json.TypeReference;
import cn.teldero.livesdk.common.model.BaseResp;
import cn.teldero.livesdk.common.util.ContextUtils;
import cn.teldero.livesdk.common.util.HttpHelper;
import cn.teldero.livesdk.common.util.ResUtil;
import cn.teldero.livesdk.common.util.ScreenUtil;
import cn.teldero.livesdk.common.util.StringUtils;
import cn.teldero.livesdk.common.util.ViewUtils;
import cn.teldero.livesdk.common.util.http.YZLiveHttpParser;
import cn.teldero.livesdk.common.view.widget.YZLiveLoadingProgress;
import cn.teldero.livesdk.config.Config;
import cn.teldero.livesdk.home.LiveHomePage;
import cn.teldero.livesdk.home.view.controller.LengthLimitFilter;
import cn.teldero.livesdk.studio.ILiveStudioRepo;
import cn.teldero.livesdk.studio.LiveStudioManagerImpl;
import cn.teldero.livesdk.studio.model.AnchorInfo;
import cn.teldero.livesdk.studio.model.FansRankings;
import cn.teldero.livesdk.studio.model.RankInfo;
import cn.teldero.livesdk.studio.view.adapter.RankingsListAdapter;
import cn.teldero.livesdk.support.v7.widget.LinearLayoutManager;
import cn.teldero.livesdk.support.v7.widget.RecyclerView;

import com.squareup.picasso.Picasso;

/**
 * The studio rankings fragment
 */
public class StudioRankingsFragment extends DialogFragment implements View.OnClickListener {

    /**
     * anchor and rankings are set only by instantiate or a successful reload. Either may be null,
     * which onStart and update handle.
     */
    private AnchorInfo anchor;
    private FansRankings rankings;

    /**
     * Called at most once, because onDismiss clears it after invoking it.
     */
    private DialogInterface.OnDismissListener dismissListener;

    private ImageView mAvatarImage;
    private TextView mNicknameText;
    private TextView mFiresText;
    private TextView mSelfSummaryName;
    private TextView mSelfSummaryRank;
    private TextView mSelfSummaryPoint;
    private ImageView mRanksImg;
    private TextView mRanksTx;
    private TextView mRanksName;
    private TextView mRanksPoint;
    private RecyclerView mRankingList;
    private RankingsListAdapter adapter;
    private RelativeLayout mRelativeLayoutSelf, mRelativeLayout;
    /**
     * Account passed to the reload request; stays null when the two-argument instantiate is used.
     */
    private String mAccount;
    /**
     * Set in onViewCreated and used for resource lookups in showSelfInfo and the window sizing.
     */
    Context context;

    /**
     * Instantiate rankings fragment.
     *
     * @param anchor   The anchor info.
     * @param rankings The rankings info.
     * @return The {@link StudioRankingsFragment} instance;
     */
    public static StudioRankingsFragment instantiate(AnchorInfo anchor, FansRankings rankings) {
        // Values go into fields rather than an arguments Bundle, so a fragment recreated by the
        // system has them null. update then shows the reload area.
        StudioRankingsFragment fragment = new StudioRankingsFragment();
        fragment.anchor = anchor;
        fragment.rankings = rankings;
        return fragment;
    }

    /**
     * Instantiate rankings fragment.
     *
     * @param anchor   The anchor info.
     * @param rankings The rankings info.
     * @param account  The user account.
     * @return The {@link StudioRankingsFragment} instance;
     */
    public static StudioRankingsFragment instantiate(AnchorInfo anchor, FansRankings rankings, String account) {
        StudioRankingsFragment fragment = new StudioRankingsFragment();
        fragment.anchor = anchor;
        fragment.rankings = rankings;
        fragment.mAccount = account;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, ResUtil.getStyleId(getActivity(), "Yzl.Dialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String orientation = Config.get().value("cn.teldero.sdk.live.CONF_ORIENTATION");
        // Any value other than "portrait" selects the landscape layout. onViewCreated repeats the
        // same check to size the window to match.
        if (orientation.equals("portrait")) {
            return inflater.inflate(ResUtil.getLayoutId(getActivity(), "wml_studio_rankings_portrait"), null);
        } else {
            return inflater.inflate(ResUtil.getLayoutId(getActivity(), "wml_studio_rankings"), null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        context = view.getContext();
        mAvatarImage = (ImageView) ViewUtils.findViewById(view, "wml_iv_avatar");
        mNicknameText = (TextView) ViewUtils.findViewById(view, "wml_tv_name");
        mFiresText = (TextView) ViewUtils.findViewById(view, "wml_tv_fire_points");
        mSelfSummaryName = (TextView) ViewUtils.findViewById(view, "wml_tv_self1");
        mSelfSummaryRank = (TextView) ViewUtils.findViewById(view, "wml_tv_self2");
        mSelfSummaryPoint = (TextView) ViewUtils.findViewById(view, "wml_tv_self3");

        mRanksImg = (ImageView) ViewUtils.findViewById(view, "wml_img_ranks");
        mRanksTx = (TextView) ViewUtils.findViewById(view, "wml_tx_ranks");
        mRanksName = (TextView) ViewUtils.findViewById(view, "wml_tx_name");
        mRanksPoint = (TextView) ViewUtils.findViewById(view, "wml_tx_point");

        // The repository is taken here, so loadRankings works only after the view exists.
        studioRepo = LiveStudioManagerImpl.instance().studioRepo();

        mRankingList = (RecyclerView) ViewUtils.findViewById(view, "wml_list_live_studio_rankings");
        mRelativeLayoutSelf = (RelativeLayout) ViewUtils.findViewById(view, "wml_rank_myinfo1");
        // This area is both the empty/failed state and the reload button. update and onFailure
        // make it visible, and onClick reloads when it is tapped.
        mRelativeLayout = (RelativeLayout) ViewUtils.findViewById(view, "reflash_point");
        mRelativeLayout.setOnClickListener(this);

        // Both name views share one filter array. TextView applies input filters to setText as
        // well, so names set later pass through LengthLimitFilter.
        InputFilter[] filters = {new LengthLimitFilter(14)};
        mNicknameText.setFilters(filters);
        mSelfSummaryName.setFilters(filters);
        adapter = new RankingsListAdapter();
        mRankingList.setLayoutManager(new LinearLayoutManager(context));
        mRankingList.setAdapter(adapter);

        ViewUtils.findViewById(view, "wml_iv_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Dialog dialog = getDialog();

        Window window = null;

        if (dialog != null) {
            window = dialog.getWindow();
        }

        if (window != null) {
            // A transparent window background and zero decor padding make the dialog take exactly
            // the dimension-resource width and height, with only the layout's own background
            // visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);

            View decorView = window.getDecorView();
            ScreenUtil.hideSystemUi(decorView, false);
            decorView.setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            // resize dialog width & height
            String orientation = Config.get().value("cn.teldero.sdk.live.CONF_ORIENTATION");
            if (orientation.equals("portrait")) {
                wlp.width = ContextUtils.getDimens(context, "wml_studio_rankings_dialog_width_portrait");
                wlp.height = ContextUtils.getDimens(context, "wml_studio_rankings_dialog_height_portrait");
            } else {
                wlp.width = ContextUtils.getDimens(context, "wml_studio_rankings_dialog_width");
                wlp.height = ContextUtils.getDimens(context, "wml_studio_rankings_dialog_height");
            }

            window.setAttributes(wlp);
            window.setAttributes(wlp);
        }

    }

    /**
     * Repository used by loadRankings; assigned in onViewCreated.
     */
    protected ILiveStudioRepo studioRepo;

    /**
     * Requests rankings for mAccount with the arguments 0 and 10, then shows the loading indicator
     * over the tapped view. Success posts to the UI thread, stores the data so a later onStart
     * renders it again, and re-renders. Failure brings back the reload area. onFinished hides the
     * indicator in either case.
     */
    private void loadRankings(View view) {
        studioRepo.rankings(mAccount, 0, 10,
                new HttpHelper.HttpCallbackAdapter<FansRankings>() {
                    @Override
                    public void onSucceed(final FansRankings data) {
                        ViewUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rankings = data;
                                update(data);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String code, Exception e) {
                        super.onFailure(code, e);
                        mRelativeLayout.setVisibility(View.VISIBLE);
                        mRelativeLayoutSelf.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();

                        YZLiveLoadingProgress.dismiss();
                    }

                    @Override
                    protected YZLiveHttpParser<FansRankings> provideContentParser() {
                        return new YZLiveHttpParser<FansRankings>() {
                            @Override
                            public BaseResp<FansRankings> parse(String response) {
                                // The anonymous TypeReference subclass carries the full generic
                                // type BaseResp<FansRankings>, so the JSON body is parsed into the
                                // wrapper with typed data.
                                return JsonUtils.parseObject(response, new TypeReference
                                        <BaseResp<FansRankings>>() {
                                }.getType());
                            }
                        };
                    }
                });

        YZLiveLoadingProgress.show(view);
    }

    @Override
    public void onStart() {
        super.onStart();

        // These defaults leave the header blank with 0 points when anchor is null.
        String avatar = "";
        String nick = "";
        int firePoints = 0;

        if (anchor != null) {
            avatar = StringUtils.value(anchor.getAvatar());
            nick = StringUtils.value(anchor.getNickname());
            firePoints = anchor.getFirePoints();
        }

        Context context = getActivity();

        // An empty avatar URL falls back to the bundled default avatar instead of a Picasso load.
        if (!TextUtils.isEmpty(avatar)) {
            Picasso.with(context).load(avatar).into(mAvatarImage);
        } else {
            mAvatarImage.setImageResource(ResUtil.getDrawableId(context, "wml_avatar_def"));
        }

        mNicknameText.setText("" + nick);
        mFiresText.setText("" + firePoints);
        // Runs on every start, so the dialog shows either the rankings given to instantiate or the
        // latest reloaded ones.
        update(rankings);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
            dismissListener = null;
        }
        // reset the shared exits flag
        LiveHomePage.exits.set(false);
    }

    /**
     * Returns this so it can be chained after instantiate; replaces any listener set before.
     */
    public StudioRankingsFragment setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public void update(FansRankings rankings) {
        // A null rankings object shows only the reload area and leaves the own-rank texts and the
        // list unchanged.
        if (rankings == null) {
            mRelativeLayout.setVisibility(View.VISIBLE);
            mRelativeLayoutSelf.setVisibility(View.GONE);
            return;
        } else {
            mRelativeLayout.setVisibility(View.GONE);
            mRelativeLayoutSelf.setVisibility(View.VISIBLE);
        }

        RankInfo rankSelf = rankings.getRankingSelf();
        if (rankSelf != null) {
            // Own rank text works in order: zero contribution shows "0", otherwise a rank above 10
            // shows "10+", otherwise the number itself. Rank 4 with contribution 0 gives "0". Rank
            // 15 with contribution 200 gives "10+" and "200". Rank 6 with 50 gives "6".
            String rank = "" + rankSelf.getRank();
            if (rankSelf.getContribute() == 0) {
                rank = "0";
            } else if (rankSelf.getRank() > 10) {
                rank = "10+";
            }
            mSelfSummaryName.setText("" + rankSelf.getNickname());
            mSelfSummaryRank.setText("" + rank);
            mSelfSummaryPoint.setText("" + rankSelf.getContribute());
        }
        //update self info.
        showSelfInfo(rankings.getRankingSelf());

        // getRankings() must not be null. An empty list switches back to the reload area and keeps
        // the adapter's previous rows, though the own-rank texts above are already updated.
        if (rankings.getRankings().size() == 0) {
            mRelativeLayout.setVisibility(View.VISIBLE);
            mRelativeLayoutSelf.setVisibility(View.GONE);
            return;
        }

        adapter.updateData(rankings.getRankings());
    }

    /**
     * Fills the own-rank row. Ranks 1 to 3 show a medal image. Rank 0 or above 3 shows text, with
     * anything above 10 shown as "10+" (7 gives "7", 12 gives "10+"). Negative ranks match neither
     * branch, so visibility stays as it was. With a null mRandk both branches are skipped and the
     * exception from the name line is swallowed by the empty catch, leaving the row as it was.
     */
    private void showSelfInfo(RankInfo mRandk) {
        //the rank information.
        try {
            if (mRandk != null && mRandk.getRank() > 0 && mRandk.getRank() <= 3) {
                mRanksTx.setVisibility(View.GONE);
                mRanksImg.setVisibility(View.VISIBLE);
                if (mRandk.getRank() == 1) {
                    mRanksImg.setImageDrawable(ContextUtils.getDrawable(context, "wml_win_no1icon"));
                } else if (mRandk.getRank() == 2) {
                    mRanksImg.setImageDrawable(ContextUtils.getDrawable(context, "wml_win_no2icon"));
                } else if (mRandk.getRank() == 3) {
                    mRanksImg.setImageDrawable(ContextUtils.getDrawable(context, "wml_win_no3icon"));
                }
            } else if (mRandk != null && (mRandk.getRank() > 3 || mRandk.getRank() == 0)) {
                mRanksImg.setVisibility(View.GONE);
                mRanksTx.setVisibility(View.VISIBLE);
                mRanksTx.setText((mRandk.getRank() > 10 ? "10+" : mRandk.getRank() + "") + "");
            }
            mRanksName.setText(mRandk.getNickname());
            mRanksPoint.setText("" + mRandk.getContribute());
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Only the reload area is routed here; the close icon has its own listener.
        if (v == mRelativeLayout) {
            loadRankings(v);
        }
    }
}
