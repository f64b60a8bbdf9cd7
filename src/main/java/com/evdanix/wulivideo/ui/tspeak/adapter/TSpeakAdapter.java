/*
 * Feeds a RecyclerView of short video posts, where each row shows a video player, its counters, a
 * nested comment list, and praise, collect, share and comment controls. Every created holder is
 * registered with the AutoPlayManager, which drives playback through the holder's VideoControl
 * methods. Row actions are forwarded to one ItemActionListener set from outside, while praise and
 * collect changes are also written straight into the entity list and the row's views. During
 * binding, CommentCache, LikeCache and LikeStorage decide which comments, footer and praise state
 * a row shows, and replaceEntities empties CommentCache whenever a new feed arrives.
 */
package com.evdanix.wulivideo.ui.tspeak.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.NetworkUtils;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.tool_core.base.ClickCallbacks;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.UiUtils;
import com.evdanix.wulivideo.core.manager.CommentCache;
import com.evdanix.wulivideo.core.manager.DisplayUtils;
import com.evdanix.wulivideo.core.manager.LikeCache;
import com.evdanix.wulivideo.core.manager.LikeStorage;
import com.evdanix.wulivideo.core.view.ShortVideoView;
import com.evdanix.wulivideo.entity.TSpeakEntity;
import com.evdanix.wulivideo.entity.TSpeakRemarkEntity;
import com.evdanix.wulivideo.helper.AutoPlayManager;
import com.evdanix.wulivideo.helper.ExportConfigManager;
import com.evdanix.wulivideo.ui.tspeak.presenter.TSpeakPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import duia.duiaapp.res.R;

/**
 * Holds the posts in mEntities and shares one AutoPlayManager across all rows. The click handlers
 * read itemListener when a click happens, not at bind time, so a listener set after binding still
 * takes effect.
 */
public class TSpeakAdapter extends RecyclerView.Adapter<TSpeakAdapter.ViewHolder> {

    private static final String TAG = TSpeakAdapter.class.getSimpleName();


    private List<TSpeakEntity> mEntities;
    private Activity activity;

    private AutoPlayManager holderHelper;
    TSpeakPresenter presenter;
    FragmentManager fragmentManager;

    /**
     * Fixed once in the constructor; it chooses whether the base counters or the real counters are
     * shown, and which of them praise clicks add to or subtract from.
     */
    private boolean useRandomNum = false;//是否显示基数（在线配置 use_random_num）

    public TSpeakAdapter(Activity activity, AutoPlayManager autoPlayManager, TSpeakPresenter presenter, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.holderHelper = autoPlayManager;
        this.presenter = presenter;
        mEntities = new ArrayList<>();

        // Only the exact string "true" turns the base counters on; any other value, including
        // null, leaves them off.
        if ("true".equals(OnlineConfigManager.getInstance().getConfig(activity, "use_random_num"))) {
            useRandomNum = true;
        } else {
            useRandomNum = false;
        }
    }

    /**
     * A null list is ignored and the current rows stay as they are. A non-null list, even an empty
     * one, empties CommentCache and replaces all rows. For example, with 5 old rows and 3 new
     * ones, the list is cleared, notifyDataSetChanged is sent, and then notifyItemRangeInserted(0,
     * 3) is sent.
     */
    public void replaceEntities(List<TSpeakEntity> list) {
        if (list == null) {
            return;
        }
        CommentCache.getInstance().clear();

        int oldSize = mEntities.size();
        mEntities.clear();
        // The full refresh is sent while the list is still empty, so the rows added next are
        // reported as a clean insert starting at 0.
        if (oldSize > 0) {
            notifyDataSetChanged();
        }
        mEntities.addAll(list);
        if (mEntities.size() > 0) {
            notifyItemRangeInserted(0, mEntities.size());
        }
    }


    /**
     * Appends only posts whose id is not already in the current list. The id set is built from the
     * existing rows and is not updated while appending, so two posts with the same id inside the
     * incoming list are both added. For example, with rows A and B and incoming B, C and D, the
     * method appends C and D and reports notifyItemRangeInserted(2, 2).
     */
    public void addNewEntities(List<TSpeakEntity> list) {


        if (!UiUtils.isNotEmpty(list)) {
            return;
        }
        int oldSize = mEntities.size();
        //去除重复
        Map<String, TSpeakEntity> savedIdMap = new HashMap<>();
        for (TSpeakEntity tSpeakEntity : mEntities) {
            savedIdMap.put(tSpeakEntity.getId(), tSpeakEntity);
        }

        // Stays false when every incoming id is already present, and then no notification is sent.
        boolean newChanged = false;
        for (TSpeakEntity tSpeakEntity : list) {
            if (savedIdMap.containsKey(tSpeakEntity.getId())) {
                continue;
            }
            mEntities.add(tSpeakEntity);
            newChanged = true;
        }

        int newSize = mEntities.size();

        if (newChanged) {
            // The new rows start right after the old ones, and the length is the growth in size,
            // clamped so it never goes below zero.
            int start = oldSize <= 0 ? 0 : oldSize;
            int subSize = newSize - oldSize;
            int length = subSize <= 0 ? 0 : subSize;
            notifyItemRangeInserted(start, length);
        }

    }


    @Override
    public int getItemCount() {
        return mEntities.size();
    }


    /**
     * The second argument receives the view type from onCreateViewHolder. The holder is registered
     * with the AutoPlayManager once, when it is created, not again on each bind, so a recycled
     * holder stays under the manager's control.
     */
    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int position) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.tp_item_tp_list, parent, false));


        holderHelper.addControl(viewHolder);
        return viewHolder;
    }


    /**
     * Reads the entity at getAdapterPosition rather than at the position argument. Each bind
     * builds a fresh comment adapter and rebinds every listener. The listeners capture this entity
     * and this holder, so a later rebind of the holder replaces them all.
     */
    public void bindItemViewHolder(final ViewHolder viewHolder, int position) {
        Log.e(TAG, "onBindViewHolder");
        final TSpeakEntity entity = mEntities.get(viewHolder.getAdapterPosition());
        // For non-VIP users, the local LikeStorage overwrites the praise status on every bind. VIP
        // users keep the status that came with the entity.
        if (!ExportConfigManager.getInstance().isVip()) {
            if (LikeStorage.getInstance().isLiked(activity, entity.getId())) {
                entity.setPraiseStatus(1);
            } else {
                entity.setPraiseStatus(0);
            }

        }


        viewHolder.videoView.setVideoId(entity.getId());
        viewHolder.videoView.setFirstPicUrl(entity.getLineTwoImage());
        // Stores the holder as a view tag under this key, so code that only has the item view can
        // get the holder back.
        viewHolder.itemView.setTag(R.string.tspeak_tag_key, viewHolder);

        // Share and praise show either the base counters or the real ones, while the reply count
        // is always the real value.
        if (useRandomNum) {
            viewHolder.shareText.setText(String.valueOf(entity.getShareBase()));
            viewHolder.praiseText.setText(String.valueOf(entity.getPraiseBase()));
        } else {
            viewHolder.shareText.setText(String.valueOf(entity.getShareNum()));
            viewHolder.praiseText.setText(String.valueOf(entity.getPraiseNum()));
        }
        viewHolder.commentText.setText(String.valueOf(entity.getReplyNum()));
        viewHolder.contentText.setText(entity.getContent());
        viewHolder.videoTagText.setText(entity.getVideoTag());
        viewHolder.videoTagText.getPaint().setFakeBoldText(true);
        viewHolder.topTagText.setVisibility(entity.isTop() ? View.VISIBLE : View.GONE);
        viewHolder.commentList.setVisibility(View.VISIBLE);

        LinearLayoutManager commentLayoutManager = new LinearLayoutManager(activity);
        commentLayoutManager.setOrientation(RecyclerView.VERTICAL);
        viewHolder.commentList.setLayoutManager(commentLayoutManager);
        // A reply share state of 1 turns the comment adapter's flag on; any other value turns it
        // off.
        final NTspeakHomeCommentAdapter commentAdapter = new NTspeakHomeCommentAdapter(activity, (entity.getReplyShareState() == 1) ? true : false);
        viewHolder.commentList.setAdapter(commentAdapter);

        commentAdapter.setPraiseListener(new NTspeakHomeCommentAdapter.OnPraiseListener() {
            @Override
            public void onPraiseClick(int position, TSpeakRemarkEntity.CommentsBean commentsBean, int praiseStatus) {
                if (itemListener != null) {
                    itemListener.onCommentItemClick(position, commentsBean, praiseStatus);
                }


            }
        });

        commentAdapter.setCommentClickListener(new NTspeakHomeCommentAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(TSpeakRemarkEntity.CommentsBean entitiesBean, int position) {
                if (itemListener != null) {
                    // Looks up the holder's adapter position when the click happens, so the
                    // listener gets the row's current position even if rows moved after binding.
                    itemListener.onReplyClick(entity, entitiesBean, viewHolder.getAdapterPosition(), viewHolder.commentList, commentAdapter, position);

                }
            }
        });


        commentAdapter.setFooterClickListener(new NTspeakHomeCommentAdapter.OnFooterClickListener() {
            @Override
            public void onFooterClick(TSpeakRemarkEntity.CommentsBean commentsBean, int position) {
                if (itemListener != null) {
                    // A footer click and a comment-count click both open comments through
                    // onCommentButtonClick; the footer passes true for the last argument and the
                    // count button passes false.
                    itemListener.onCommentButtonClick(entity, viewHolder.getAdapterPosition(), commentAdapter, true);
                }

            }
        });


        viewHolder.videoView.setMnVideoLookCallback(new ShortVideoView.MnVideoLookCallback() {
            @Override
            public void onVideoLook() {
                if (presenter != null) {
                    // Starts the presenter's countdown, keyed by the id currently set on the
                    // player, whenever the player reports the video as looked at.
                    presenter.startCountdown(viewHolder.videoView.getVideoId(), viewHolder.videoView);
                }

            }
        });

        // Cached comments come first, and the top comment is added at the end only when no cached
        // comment shares its id. With no cache entry, the top comment is shown alone. For example,
        // a cache of [c1, c2] and a top comment t with a new id gives [c1, c2, t]; if t's id
        // equals c2's id, the list stays [c1, c2].
        ArrayList<TSpeakRemarkEntity.CommentsBean> comments = new ArrayList<>();
        if (CommentCache.getInstance().getComments(entity.getId()) != null) {
            comments.addAll(CommentCache.getInstance().getComments(entity.getId()));
            if (!isTopCommentShown(entity)) {
                if (entity.getTopComment() != null) {
                    comments.add(entity.getTopComment());

                }
            }

        } else if (entity.getTopComment() != null) {
            comments.add(entity.getTopComment());
        }
        // When there are no comments, both the list and its wrapper are hidden, unless the
        // LikeCache check below shows them again.
        if (comments.size() > 0) {
            viewHolder.commentLayout.setVisibility(View.VISIBLE);
            viewHolder.commentList.setVisibility(View.VISIBLE);
            commentAdapter.setComments(comments);
        } else {
            viewHolder.commentList.setVisibility(View.GONE);
            viewHolder.commentLayout.setVisibility(View.GONE);
        }


        // An id is in LikeCache once its video has played to completion. A rebound row for such a
        // video gets its footer and a visible comment area again, even when it has no comments.
        if (LikeCache.getInstance().isLiked(entity.getId())) {
            showComments(commentAdapter, viewHolder);
        }


        // A praise status of 0 picks one drawable, and any other value picks the other.
        if (entity.getPraiseStatus() == 0) {
            viewHolder.praiseIcon.setImageResource(R.drawable.tp_fx_dc_w3x);
        } else {
            viewHolder.praiseIcon.setImageResource(R.drawable.tp_fx_dc3x);
        }


        // The collect icon reflects collectStatus only for VIP users; non-VIP rows always show the
        // normal drawable.
        if (ExportConfigManager.getInstance().isVip()) {
            if (entity.getCollectStatus() == 0) {
                viewHolder.studyText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.tp_ic_fx_scl_normal3x), null, null, null);
            } else {
                viewHolder.studyText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.tp_ic_fx_scl_select3x), null, null, null);
            }
        } else {
            viewHolder.studyText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.tp_ic_fx_scl_normal3x), null, null, null);
        }
        // Falls back to 16:9 when neither source gives a width. The getCcVideo size wins over the
        // getNeteaseVideo size when both are positive.
        float videoWidth = 16;
        float videoHeight = 9;
        if (entity.getCcVideoWidth() > 0) {
            videoWidth = entity.getCcVideoWidth();
            videoHeight = entity.getCcVideoHeight();
        } else if (entity.getNeteaseVideoWidth() > 0) {
            videoWidth = entity.getNeteaseVideoWidth();
            videoHeight = entity.getNeteaseVideoHeight();
        }
        // Taller-than-wide videos get a fixed width of 247dp, and the height follows the ratio. If
        // 247dp came to 741 px, a 720×1280 video would get height (int)(741 / 720 × 1280) = 1317.
        // Square and wide videos take the else branch: the screen width minus 15dp on each side.
        // On a 1080 px screen with a 45 px padding, that gives width 990 and, at 16:9, height
        // (int)(990 × 9 / 16) = 556.
        if (videoHeight > videoWidth) {
            viewHolder.videoView.setOrientationRatio(1, videoWidth, videoHeight);
            ViewGroup.LayoutParams layoutParams = viewHolder.videoContainer.getLayoutParams();
            layoutParams.width = DensityUtils.dip2px(activity, 247);
            layoutParams.height = (int) (layoutParams.width / videoWidth * videoHeight);
            viewHolder.videoContainer.setLayoutParams(layoutParams);
        } else {
            viewHolder.videoView.setOrientationRatio(0, videoWidth, videoHeight);
            int padding = DensityUtils.dip2px(activity, 15);
            ViewGroup.LayoutParams layoutParams = viewHolder.videoContainer.getLayoutParams();
            layoutParams.width = DisplayUtils.getScreenWidth(activity) - padding * 2;
            layoutParams.height = (int) (layoutParams.width * videoHeight / videoWidth);
            viewHolder.videoContainer.setLayoutParams(layoutParams);
        }
        ViewClickHelper.bindClick(viewHolder.commentText, new ClickCallbacks.OnViewClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onCommentButtonClick(entity, viewHolder.getAdapterPosition(), commentAdapter, false);
                }

            }
        });
        // Does nothing but show a toast when offline. VIP users toggle the icon and the stored
        // status and report the new status, 1 or 0. Non-VIP users always report 0 and nothing on
        // the row changes.
        ViewClickHelper.bindClick(viewHolder.studyText, new ClickCallbacks.OnViewClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, "网络连接异常，请检查网络连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ExportConfigManager.getInstance().isVip()) {
                    if (entity.getCollectStatus() == 0) {
                        viewHolder.studyText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.tp_ic_fx_scl_select3x), null, null, null);
                        itemListener.onCollectChanged(entity, 1);
                        // Writes to the entity at the holder's current adapter position, which is
                        // the captured entity unless the list changed after binding.
                        mEntities.get(viewHolder.getAdapterPosition()).setCollectStatus(1);
                    } else {
                        viewHolder.studyText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.tp_ic_fx_scl_normal3x), null, null, null);
                        itemListener.onCollectChanged(entity, 0);
                        mEntities.get(viewHolder.getAdapterPosition()).setCollectStatus(0);
                    }
                } else {
                    itemListener.onCollectChanged(entity, 0);
                }
            }
        });


        ViewClickHelper.bindClick(viewHolder.shareText, new ClickCallbacks.OnViewClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onShareClick(entity, viewHolder.getAdapterPosition());
                }

            }
        });
        // Toggles praise. Offline, it only shows a toast. Otherwise it swaps the icon between
        // shrinkView and popView, reports the new status, and moves the selected counter by one.
        // For example, with praiseNum 10 and status 0, a tap shows 11 and sets status 1; a second
        // tap shows 10 and sets status 0.
        ViewClickHelper.bindClick(viewHolder.praiseLayout, new ClickCallbacks.OnViewClickListener() {

            @Override
            public void onClick(View view) {

                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, "网络连接异常，请检查网络连接", Toast.LENGTH_SHORT).show();
                    return;
                }

                DisplayUtils.shrinkView(viewHolder.praiseIcon);
                if (entity.getPraiseStatus() == 0) {
                    viewHolder.praiseIcon.setImageResource(R.drawable.tp_fx_dc3x);
                    itemListener.onPraiseChanged(entity, 1);

                    if (useRandomNum) {
                        viewHolder.praiseText.setText(String.valueOf(entity.getPraiseBase() + 1));
                        mEntities.get(viewHolder.getAdapterPosition()).setPraiseBase(entity.getPraiseBase() + 1);
                    } else {
                        viewHolder.praiseText.setText(String.valueOf(entity.getPraiseNum() + 1));
                        mEntities.get(viewHolder.getAdapterPosition()).setPraiseNum(entity.getPraiseNum() + 1);
                    }

                    // The status is written after the counter so that the else branch runs on the
                    // next tap and undoes this one.
                    mEntities.get(viewHolder.getAdapterPosition()).setPraiseStatus(1);


                } else {
                    viewHolder.praiseIcon.setImageResource(R.drawable.tp_fx_dc_w3x);
                    itemListener.onPraiseChanged(entity, 0);
                    mEntities.get(viewHolder.getAdapterPosition()).setPraiseStatus(0);
                    if (useRandomNum) {
                        viewHolder.praiseText.setText(String.valueOf(entity.getPraiseBase() - 1));
                        mEntities.get(viewHolder.getAdapterPosition()).setPraiseBase(entity.getPraiseBase() - 1);
                    } else {
                        viewHolder.praiseText.setText(String.valueOf(entity.getPraiseNum() - 1));
                        mEntities.get(viewHolder.getAdapterPosition()).setPraiseNum(entity.getPraiseNum() - 1);
                    }

                }
                DisplayUtils.popView(viewHolder.praiseIcon);

            }
        });
        ShortVideoView.ShortVideoListener shortVideoListener = new ShortVideoView.ShortVideoListener() {

            @Override
            public void onSingleClick() {
                // Only when a listener is set, the player is taken out of its container first, and
                // the listener then receives the detached player, its container and the video id.
                if (itemListener != null) {
                    //移除播放器
                    viewHolder.videoContainer.removeView(viewHolder.videoView);
                    itemListener.onVideoDetached(viewHolder, entity.getId(), viewHolder.videoView, viewHolder.videoContainer);
                }
            }

            // A double tap only ever adds a praise. When the post is already praised, or the
            // device is offline, nothing changes.
            @Override
            public void onDoubleClick() {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, "网络连接异常，请检查网络连接", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (entity.getPraiseStatus() == 1) {
                    return;
                }
                itemListener.onPraiseChanged(entity, 1);
                mEntities.get(viewHolder.getAdapterPosition()).setPraiseStatus(1);
                DisplayUtils.shrinkView(viewHolder.praiseIcon);
                viewHolder.praiseIcon.setImageResource(R.drawable.tp_fx_dc3x);
                DisplayUtils.popView(viewHolder.praiseIcon);
                if (useRandomNum) {
                    viewHolder.praiseText.setText(String.valueOf(entity.getPraiseBase() + 1));
                    mEntities.get(viewHolder.getAdapterPosition()).setPraiseBase(entity.getPraiseBase() + 1);
                } else {
                    viewHolder.praiseText.setText(String.valueOf(entity.getPraiseNum() + 1));
                    mEntities.get(viewHolder.getAdapterPosition()).setPraiseNum(entity.getPraiseNum() + 1);
                }

            }

            // Passes this holder back to the AutoPlayManager rather than resuming the player
            // directly, so the manager decides what plays.
            @Override
            public void onResume() {
                holderHelper.play(viewHolder);
            }

            // Records the id in LikeCache before showing the comments, so any later bind of this
            // post also shows them.
            @Override
            public void onComplete() {
                LikeCache.getInstance().addLike(entity.getId());
                showComments(commentAdapter, viewHolder);

            }

            @Override
            public void onPausedByUser() {

            }
        };
        viewHolder.videoView.setShortVideoListener(shortVideoListener);

    }

    /**
     * Adds the footer, and makes the list and its wrapper visible if the list is hidden. The check
     * looks only at the list's visibility, because binding always hides or shows the two together.
     */
    private void showComments(final NTspeakHomeCommentAdapter commentAdapter, final ViewHolder viewHolder) {
        commentAdapter.ensureFooter();
        if (viewHolder.commentList.getVisibility() == View.GONE) {
            viewHolder.commentList.setVisibility(View.VISIBLE);
            viewHolder.commentLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * top评论是否已经显示在评论列表中，true位已经显示，false为未显示
     */
    private boolean isTopCommentShown(TSpeakEntity entity) {
        // The only caller uses this after finding a cache entry for the id, so comments is present
        // on that path. Without a top comment the method returns false, and the match is by
        // comment id.
        ArrayList<TSpeakRemarkEntity.CommentsBean> comments = CommentCache.getInstance().getComments(entity.getId());

        boolean shown = false;
        if (entity.getTopComment() != null) {
            for (int i = 0; i < comments.size(); i++) {
                if (comments.get(i).getId().equals(entity.getTopComment().getId())) {
                    shown = true;
                    break;
                }
            }
        }
        return shown;
    }




    /**
     * Returns the adapter's own list; changes made through it reach the rows without any change
     * notification.
     */
    public List<TSpeakEntity> getEntities() {
        return mEntities;
    }


    /**
     * Adds one to both share counters of the first post with a matching id. Empty lists and empty
     * ids return early, and no notification is sent, so visible rows show the new count only after
     * a rebind.
     */
    public void incrementShareCount(String videoId, int currentIndex) {
        if (!UiUtils.isNotEmpty(mEntities)) {
            return;
        }
        if (!UiUtils.isNotEmpty(videoId)) {
            return;
        }

        for (TSpeakEntity tSpeakEntity : mEntities) {
            if (videoId.equals(tSpeakEntity.getId())) {
                tSpeakEntity.setShareNum(tSpeakEntity.getShareNum() + 1);
                tSpeakEntity.setShareBase(tSpeakEntity.getShareBase() + 1);
                break;
            }
        }


    }

    /**
     * The AutoPlayManager controls playback through these VideoControl methods, and each one hands
     * off to one ShortVideoView call.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements AutoPlayManager.VideoControl {


        private String tag = ViewHolder.class.getSimpleName();
        public View itemView;
        ShortVideoView videoView;
        TextView studyText;
        public TextView shareText;
        public TextView commentText;
        AppCompatTextView tradeText;
        TextView praiseText;
        LinearLayout praiseLayout;
        TextView videoTagText;
        TextView topTagText;
        TextView contentText;
        public RecyclerView commentList;
        public LinearLayout tradeLayout;
        RelativeLayout videoContainer;
        ImageView praiseIcon;
        public LinearLayout commentLayout;

        /**
         * Looks up every child view once, when the holder is created; binding then reuses these
         * references across recycles.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;

            videoView = (ShortVideoView) itemView.findViewById(R.id.tp_short_video);
            studyText = (TextView) itemView.findViewById(R.id.tp_tv_study);
            shareText = (TextView) itemView.findViewById(R.id.tp_tv_share);
            commentText = (TextView) itemView.findViewById(R.id.tp_tv_comment);
            tradeText = (AppCompatTextView) itemView.findViewById(R.id.tp_item_tb_tv);
            praiseText = (TextView) itemView.findViewById(R.id.tp_tv_good);
            praiseLayout = (LinearLayout) itemView.findViewById(R.id.tp_ll_good);
            videoTagText = (TextView) itemView.findViewById(R.id.tp_tv_video_tag);
            topTagText = (TextView) itemView.findViewById(R.id.tp_tv_top_tag);
            contentText = (TextView) itemView.findViewById(R.id.tp_tv_content);
            commentList = (RecyclerView) itemView.findViewById(R.id.tp_rc_comment);
            tradeLayout = (LinearLayout) itemView.findViewById(R.id.tp_item_tb_trade);
            videoContainer = (RelativeLayout) itemView.findViewById(R.id.tp_rl_video_view_content);
            praiseIcon = (ImageView) itemView.findViewById(R.id.tp_iv_good);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.tp_cl_layout);
        }

        /**
         * playVideo resumes through autoResume, while startPlay below calls startPlay on the
         * player.
         */
        @Override
        public void playVideo() {
            Log.e(tag, "control softPlay");
            videoView.autoResume();
        }

        @Override
        public void startPlay() {
            videoView.startPlay();
            Log.e(tag, "play");
        }

        @Override
        public void pauseVideo() {
            Log.e(tag, "control pause");
            videoView.pausePlay();
        }

        /**
         * stopVideo resets the player, while release below pauses it and rewinds.
         */
        @Override
        public void stopVideo() {
            Log.e(tag, "control stop");
            videoView.resetPlayer();
        }

        @Override
        public void release() {
            Log.e(tag, "control reset");
            videoView.pauseAndRewind();
        }


        /**
         * Returns the player view, not the whole row.
         */
        @Override
        public View getView() {
            return videoView;
        }
    }


    /**
     * Passes the position on, but bindItemViewHolder reads the entity at getAdapterPosition.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    /**
     * Each of the three lifecycle overrides below routes to one of these handlers, and each
     * handler just runs the default RecyclerView behaviour.
     */
    public void handleViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }


    public void handleViewAttached(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }


    public void handleViewDetached(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        handleViewAttached(holder);
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        handleViewDetached(holder);
    }


    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        handleViewRecycled(holder);
    }


    /**
     * Receives every row action. As this adapter calls it, the status arguments are 1 for set and
     * 0 for unset, and positions are adapter positions read at click time.
     */
    public interface ItemActionListener {


        void onCommentItemClick(int commentPosition, TSpeakRemarkEntity.CommentsBean commentsBean, int praiseStatus);

        void onReplyClick(TSpeakEntity entity, TSpeakRemarkEntity.CommentsBean entitiesBean, int videoPosition, RecyclerView commentList, final NTspeakHomeCommentAdapter commentAdapter, int commentPosition);

        void onCommentButtonClick(TSpeakEntity entity, int position, NTspeakHomeCommentAdapter adapter, boolean focus);

        void onShareClick(TSpeakEntity entity, int position);

        void onVideoDetached(ViewHolder viewHolder, String videoId, ShortVideoView videoView, RelativeLayout videoContainer);

        void onCollectChanged(TSpeakEntity entity, int scStatus);

        void onPraiseChanged(TSpeakEntity entity, int praiseStatus);
    }

    /**
     * Stays null until setItemListener is called. The comment, share and single-tap paths check it
     * first; the collect, praise and double-tap paths call it directly.
     */
    public ItemActionListener itemListener;


    public void setItemListener(ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

}
