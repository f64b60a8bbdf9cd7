/*
 * Loads the video courses for the current sku and subject into a list with an empty-state view.
 * initViewModel must set homeVM, and initView must create the adapter and empty view, before
 * initData subscribes, because the callbacks use all three. A successful load replaces the list. A
 * failure keeps what is shown, and the empty view appears only if nothing is loaded.
 */
package com.evdanix.ssx.app_ssx.ui.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.app_ssx.viewmodel.SSXHomeVM;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.rx.ObserverWrapper;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.functions.Consumer;

/**
 * The free video courses of the current sku and subject (the home video row's "more"); a course starts
 * playing on tap.
 */
public class VideoListActivity extends BaseActivity {
    /**
     * This list is shared by the adapter and the load callback; it is only replaced as a whole
     * inside the success callback.
     */
    private final List<VideoCourses> courses = new ArrayList<>();
    private SSXHomeVM homeVM;
    private RecyclerView.Adapter<CourseHolder> adapter;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return AppResource.LayoutIds.ssx_activity_video_list;
    }

    @Override
    public void initViewModel() {
        homeVM = ViewModelProviders.of(this).get(SSXHomeVM.class);
    }

    @Override
    public void initView() {
        findViewById(AppResource.Id.ssx_bar_back).setOnClickListener(v -> finish());
        emptyView = findViewById(AppResource.Id.ssx_tv_video_list_empty);
        RecyclerView recyclerView = findViewById(AppResource.Id.ssx_rv_video_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<CourseHolder>() {
            @Override
            public CourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new CourseHolder(LayoutInflater.from(parent.getContext()).inflate(AppResource.LayoutIds.ssx_item_video_list, parent, false));
            }

            @Override
            public void onBindViewHolder(CourseHolder holder, int position) {
                VideoCourses course = courses.get(position);
                holder.nameText.setText(course.getTitle());
                // For example, 3 chapters and 12 lectures show "3章12小节".
                holder.contentText.setText(String.format(Locale.CHINA, "%1$d章%2$d小节", course.getChapterNum(), course.getLectureNum()));
                // For example, a student count of 250 shows "250已学".
                holder.learnedText.setText(String.format(Locale.CHINA, "%1$d已学", course.getStudentNum()));
                ImageLoader.with(VideoListActivity.this).load(ImageUrlUtils.getFullUrl(course.getCoverUrl()))
                        .placeholder(AppResource.DrawableRes.ssx_video_pla).into(holder.coverImage);
                // Tapping a row hands the whole course object to LoginSessionHelper.playVideo.
                holder.itemView.setOnClickListener(v -> LoginSessionHelper.playVideo(VideoListActivity.this, course));
            }

            @Override
            public int getItemCount() {
                return courses.size();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        int subjectId = AppConfig.getInstance().getSubjectId();
        // When the configured subject id is 8, the alternate sku id is used; for any other subject
        // the regular sku id is used. The subject id is also sent as a string.
        homeVM.getVideoCoursesBySubject(subjectId == 8 ? UserUtils.getAlternateSkuId(this) : UserUtils.getSkuId(this),
                AppConfig.getInstance().getAppType(), String.valueOf(subjectId))
                .subscribe(new ObserverWrapper<>(new Consumer<List<VideoCourses>>() {
                    @Override
                    public void accept(List<VideoCourses> list) throws Exception {
                        courses.clear();
                        if (list != null) {
                            courses.addAll(list);
                        }
                        // Refreshes every row, because the whole list was replaced.
                        adapter.notifyDataSetChanged();
                        // The empty view is visible only when the loaded list is empty or null.
                        emptyView.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed load leaves any earlier courses in place and shows the empty
                        // view only when there are none.
                        emptyView.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }));
    }

    static class CourseHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameText;
        TextView contentText;
        TextView learnedText;

        CourseHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(AppResource.Id.ssx_iv_video_list_cover);
            nameText = itemView.findViewById(AppResource.Id.ssx_tv_video_list_name);
            contentText = itemView.findViewById(AppResource.Id.ssx_tv_video_list_content);
            learnedText = itemView.findViewById(AppResource.Id.ssx_tv_video_list_learned);
        }
    }
}
