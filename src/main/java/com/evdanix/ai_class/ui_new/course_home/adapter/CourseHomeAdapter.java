/*
 * Drives a home-screen RecyclerView from one mixed list of Objects. Each element's runtime type
 * picks its row type: String for the learn entries, BannerItem for the function grid with a
 * banner, MockItem for the mock-exam card, TitleItem for a title, and a List whose first element
 * is a ServiceItem or TcpItem for a nested list; one extra placeholder row always follows the last
 * element. Binding wires clicks to the CourseHomeActionListener as integer action codes and
 * records the heights of several rows into fields. setBottomState later subtracts those heights
 * from the screen height to size the placeholder, so it has no effect until the placeholder row
 * has been bound.
 */
package com.evdanix.ai_class.ui_new.course_home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.api.MockStatisticHelper;
import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.ai_class.entity.MockExamRecordBean;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.hepler.LivingVodHelperProxy;
import com.evdanix.ai_class.hepler.ScreenUtils;
import com.evdanix.ai_class.ui.mycertificate.callback.CourseHomeActionListener;
import com.evdanix.ai_class.ui_new.course_home.bean.ServiceItem;
import com.evdanix.ai_class.ui_new.course_home.model.BannerItem;
import com.evdanix.ai_class.ui_new.course_home.model.MockItem;
import com.evdanix.ai_class.ui_new.course_home.model.TcpItem;
import com.evdanix.ai_class.ui_new.course_home.model.TitleItem;
import com.evdanix.ai_class.ui_new.course_home.other.AiCourseHomeBannerView;
import com.evdanix.ai_class.ui_new.course_home.other.SafeLinearLayoutManager;
import com.evdanix.login.LoginChecker;
import com.evdanix.common.SkuHelper;
import com.evdanix.mock.entity.AIMockStatisticRequestEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.base.listener.OnViewClickListener;
import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.ImageLoader;
import com.evdanix.tool_core.helper.TimeHelper;
import com.evdanix.tool_core.helper.TitleHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.TimeFormatUtils;
import com.evdanix.tool_core.utils.UiUtils;
import com.evdanix.tool_core.view.BaseBanner;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * Des：首页适配器
 */
public class CourseHomeAdapter extends RecyclerView.Adapter<CourseHomeAdapter.ViewHolder> {
    /**
     * Used for inflating layouts and reading strings, and cast to Activity in setBottomState, so
     * it must be an Activity for that method to work.
     */
    private Context context;
    /**
     * Kept as the caller's own list reference, so changes the caller makes show up in the next
     * getItemCount, getItemViewType and bind calls.
     */
    private List<Object> items;
    /**
     * Receives every click as onAction(0, payload, code); several handlers call it without a null
     * check, so it is expected to be non-null.
     */
    private CourseHomeActionListener actionListener;

    /**
     * Pixel heights recorded while binding and read by setBottomState; each stays 0 until its row
     * has been measured, and title and service heights then fall back to fixed dp values in their
     * getters.
     */
    int titleHeight, serviceHeight, tcpHeight, mockHeight, bannerHeight;

    /**
     * Set only when the trailing row (type 7) is bound; while it is null, setBottomState returns
     * without doing anything.
     */
    View placeholderView = null;

    /**
     * Only stores its arguments; view types and heights are worked out later during binding.
     */
    public CourseHomeAdapter(Context context, List<Object> items, CourseHomeActionListener listener) {
        this.context = context;
        this.actionListener = listener;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creation and binding go through public methods so the same logic can be reached without
        // the RecyclerView callbacks.
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * View type numbers come from getItemViewType and each maps to one layout; any other value,
     * including the -1 that getItemViewType returns for unrecognised elements, returns null.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ai_item_course_home_learn, parent, false), viewType);
        } else if (viewType == 2) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ai_item_course_home_function, parent, false), viewType);
        } else if (viewType == 3) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ai_item_course_home_mock, parent, false), viewType);
        } else if (viewType == 4) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ai_item_course_home_title, parent, false), viewType);
        } else if (viewType == 5) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ai_item_course_home_service, parent, false), viewType);
        } else if (viewType == 6) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ai_item_course_home_tcp_rlv, parent, false), viewType);
        } else if (viewType == 7) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ai_item_course_home_last_replace, parent, false), viewType);
        }
        return null;
    }

    public void bindItem(final ViewHolder holder, int position) {
        // Holders are recycled between positions, so each row goes back to wrapping its content
        // before its type-specific binding runs.
        holder.rootView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
        // The holder's type was fixed when it was created, so only the view fields found for that
        // type are non-null in each branch.
        switch (holder.viewType) {
            case 1:
                // Each of the four learn entries sends its own fixed code (homework 14, zx 12,
                // main course 11, other 13) with no payload.
                ViewClickHelper.setOnClickListener(holder.homeworkBgView, new OnViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionListener.onAction(0, null, 14);
                    }
                });
                ViewClickHelper.setOnClickListener(holder.zxBgView, new OnViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionListener.onAction(0, null, 12);
                    }
                });
                ViewClickHelper.setOnClickListener(holder.mainCourseBgView, new OnViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionListener.onAction(0, null, 11);
                    }
                });
                ViewClickHelper.setOnClickListener(holder.otherBgView, new OnViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionListener.onAction(0, null, 13);
                    }
                });
                break;
            case 2:
                // The fifth and sixth slots start hidden and are shown only when the question-bank
                // or video entry is switched off, so a slot takes the place of the missing entry.
                holder.funcFiveView.setVisibility(View.GONE);
                holder.funcSixView.setVisibility(View.GONE);
                if (!AiClassFrameHelper.getInstance().isShowClassQBank()) {
                    holder.funcFirstView.setVisibility(View.GONE);
                    holder.funcFiveView.setVisibility(View.VISIBLE);
                    holder.tkIconView.setVisibility(View.GONE);
                    holder.tkTextView.setVisibility(View.GONE);
                }

                if (!AiClassFrameHelper.getInstance().isShowClassVideo()) {
                    holder.funcSecondView.setVisibility(View.GONE);
                    holder.funcSixView.setVisibility(View.VISIBLE);
                    holder.videoIconView.setVisibility(View.GONE);
                    holder.videoTextView.setVisibility(View.GONE);
                }

                // The first four slots send codes 21 to 24. They are wired even when hidden,
                // because a GONE view receives no clicks.
                ViewClickHelper.setOnClickListener(holder.funcFirstView, new OnViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionListener.onAction(0, null, 21);
                    }
                });
                ViewClickHelper.setOnClickListener(holder.funcSecondView, new OnViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionListener.onAction(0, null, 22);
                    }
                });
                ViewClickHelper.setOnClickListener(holder.funcThreeView, new OnViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionListener.onAction(0, null, 23);
                    }
                });
                ViewClickHelper.setOnClickListener(holder.funcFourView, new OnViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionListener.onAction(0, null, 24);
                    }
                });

                // The banner is given a source only when the list is non-empty; with an empty or
                // null list it keeps whatever it showed before. A banner click forwards the
                // clicked object as the payload with code 25.
                List<BannerEntity> entities = ((BannerItem) items.get(position)).getBannerList();
                if (UiUtils.isNotEmpty(entities)) {
                    holder.bannerView.setSource(entities, 6);
                    holder.bannerView.setOnItemClickL(new BaseBanner.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (actionListener != null) {
                                actionListener.onAction(0, o, 25);
                            }
                        }
                    });
                }

                // post defers the read until after the next layout pass, so bannerHeight gets the
                // laid-out height of the container rather than 0 for a freshly inflated row.
                holder.functionContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        bannerHeight = holder.functionContainer.getHeight();
                    }
                });

                break;
            case 3:
                // The item must be a MockItem with a non-null exam, because the exam is
                // dereferenced below without a check.
                final MockExamBean mockExam = ((MockItem) items.get(position)).getMockExam();
                TextDownBean textDown = ((MockItem) items.get(position)).getTextDownBean();

                // The "more" link and the tip icon both send code 35, and both are hidden when the
                // item does not ask for them.
                if (((MockItem) items.get(position)).isShowMore()) {
                    holder.mockMoreView.setVisibility(View.VISIBLE);
                    holder.mockTipIcon.setVisibility(View.VISIBLE);
                    ViewClickHelper.setOnClickListener(holder.mockMoreView, new OnViewClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionListener.onAction(0, null, 35);
                        }
                    });
                    ViewClickHelper.setOnClickListener(holder.mockTipIcon, new OnViewClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionListener.onAction(0, null, 35);
                        }
                    });
                } else {
                    holder.mockMoreView.setVisibility(View.GONE);
                    holder.mockTipIcon.setVisibility(View.GONE);
                }

                // Taken once at bind time; the click handlers below compare against this value, so
                // a card that is not rebound keeps the state it had when it was bound.
                final long now = TimeHelper.getCurrentTime();
                // A blank exam name falls back to the generic mock-exam string.
                if (UiUtils.isNotBlank(mockExam.getName())) {
                    holder.mockNameText.setText(mockExam.getName());
                } else {
                    holder.mockNameText.setText(context.getText(R.string.ai_mock_exam));
                }

                // The score is shown only when a record exists, paperStatus is 3, writeStatus is
                // 100 and the exam end time has passed; in every other case the four score views
                // are hidden.
                if (mockExam.getClassMockExamRecordBean() != null
                        && mockExam.getClassMockExamRecordBean().getPaperStatus() == 3
                        && mockExam.getClassMockExamRecordBean().getWriteStatus() == 100
                        && now >= mockExam.getExamEndTime()) {

                    holder.mockScoreImage.setVisibility(View.VISIBLE);
                    holder.mockScoreLine.setVisibility(View.VISIBLE);
                    holder.mockScoreTipText.setVisibility(View.VISIBLE);
                    holder.mockScoreNumText.setVisibility(View.VISIBLE);

                    MockExamRecordBean mockExamRecordBean = mockExam.getClassMockExamRecordBean();
                    // Rounds the score to one decimal and drops a zero decimal. For 87.46 the
                    // string is "87.5", so point is 5 and the text is 87 + ".5". For 99.96 the
                    // string is "100.0", so point stays 0 and Math.round gives "100". For 0.3 the
                    // "#.0" pattern gives ".3", so point is 3 and the text is "0.3".
                    String scoreStr = new DecimalFormat("#.0").format(mockExamRecordBean.getScore());
                    int point = 0;
                    if (scoreStr.contains(".") && !scoreStr.contains(".0")) {
                        point = Integer.parseInt(scoreStr.substring(scoreStr.length() - 1));
                    }
                    if (point == 0) {
                        holder.mockScoreNumText.setText(Math.round(mockExamRecordBean.getScore()) + "");
                    } else {
                        holder.mockScoreNumText.setText((int) mockExamRecordBean.getScore() + "." + point);
                    }
                } else {
                    holder.mockScoreImage.setVisibility(View.GONE);
                    holder.mockScoreLine.setVisibility(View.GONE);
                    holder.mockScoreTipText.setVisibility(View.GONE);
                    holder.mockScoreNumText.setVisibility(View.GONE);
                }

                // A positive authority user id turns on the whole live/video section. The parts
                // below are shown first and then hidden one by one when their own conditions fail.
                if (mockExam.getAuthorityUserId() > 0) {
                    holder.mockVideoReplaceView.setVisibility(View.VISIBLE);
                    holder.mockVideoTitleText.setVisibility(View.VISIBLE);
                    holder.mockVideoStartText.setVisibility(View.VISIBLE);
                    holder.mockVideoEndText.setVisibility(View.VISIBLE);
                    holder.videoLineView.setVisibility(View.VISIBLE);
                    holder.mockVideoView1.setVisibility(View.VISIBLE);
                    holder.mockVideoView2.setVisibility(View.VISIBLE);
                    holder.mockVideoImage1.setVisibility(View.VISIBLE);
                    holder.mockVideoText1.setVisibility(View.VISIBLE);
                    holder.mockVideoImage2.setVisibility(View.VISIBLE);
                    holder.mockVideoText2.setVisibility(View.VISIBLE);

                    // The live entry needs a class date, a positive type and non-blank start and
                    // end times. States 0, 1 and 2 pick the not-started, live and replay
                    // presentation.
                    if (mockExam.getClassDate() > 0 && mockExam.getType() > 0 && UiUtils.isNotBlank(mockExam.getClassStartTime()) && UiUtils.isNotBlank(mockExam.getClassEndTime())) {
                        holder.mockVideoView2.setVisibility(View.VISIBLE);
                        holder.mockVideoImage2.setVisibility(View.VISIBLE);
                        holder.mockVideoText2.setVisibility(View.VISIBLE);

                        if (mockExam.getStates() == 0) {
                            holder.mockVideoText2.setText(context.getText(R.string.ai_living_not_begun));
                            ImageLoader.loadImage(holder.mockVideoImage2, Integer.valueOf(R.drawable.ai_service_living_not_begun));

                            ViewClickHelper.setOnClickListener(holder.mockVideoView2, new OnViewClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToastHelper.showToast("直播未开始");
                                }
                            });
                        } else if (mockExam.getStates() == 1) {
                            holder.mockVideoText2.setText(context.getText(R.string.ai_living));
                            ImageLoader.loadResource(holder.mockVideoImage2, R.drawable.ai_service_living);

                            ViewClickHelper.setOnClickListener(holder.mockVideoView2, new OnViewClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Type 1 needs a non-blank ccRoomId and type 2 a non-blank
                                    // genseeId before opening the live room; any other combination
                                    // only shows a failure toast. When a record exists, statistic
                                    // position "3" is sent before the jump.
                                    if (mockExam.getType() == 1 && UiUtils.isNotBlank(mockExam.getCcRoomId())) {
                                        if (mockExam.getClassMockExamRecordBean() != null) {
                                            sendMockStatistic(mockExam.getClassMockExamRecordBean().getMockId() + "", "3");
                                        }
                                        LivingVodHelperProxy.toMockLiving(mockExam);
                                    } else if (mockExam.getType() == 2 && UiUtils.isNotBlank(mockExam.getGenseeId())) {
                                        if (mockExam.getClassMockExamRecordBean() != null) {
                                            sendMockStatistic(mockExam.getClassMockExamRecordBean().getMockId() + "", "3");
                                        }
                                        LivingVodHelperProxy.toMockLiving(mockExam);
                                    } else {
                                        ToastHelper.showCenterToast((CharSequence) "打开直播失败！");
                                    }
                                }
                            });
                        } else if (mockExam.getStates() == 2) {
                            holder.mockVideoText2.setText("回放");
                            ImageLoader.loadImage(holder.mockVideoImage2, Integer.valueOf(R.drawable.ai_service_living_record));

                            ViewClickHelper.setOnClickListener(holder.mockVideoView2, new OnViewClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opening the replay reports statistic position "4" when a
                                    // record exists, then opens the recording whether or not one
                                    // does.
                                    if (mockExam.getClassMockExamRecordBean() != null) {
                                        sendMockStatistic(mockExam.getClassMockExamRecordBean().getMockId() + "", "4");
                                    }
                                    LivingVodHelperProxy.toMockRecord(mockExam);
                                }
                            });
                        }
                    } else {
                        holder.mockVideoView2.setVisibility(View.GONE);
                        holder.mockVideoImage2.setVisibility(View.GONE);
                        holder.mockVideoText2.setVisibility(View.GONE);
                    }

                    // Start and end labels combine the class date with each time string and are
                    // set whenever the live section is visible, even if the live entry itself was
                    // hidden above.
                    holder.mockVideoStartText.setText(TimeFormatUtils.formatDateTime(TimeFormatUtils.combineDateAndTime(mockExam.getClassDate(), mockExam.getClassStartTime())));
                    holder.mockVideoEndText.setText(TimeFormatUtils.formatDateTime(TimeFormatUtils.combineDateAndTime(mockExam.getClassDate(), mockExam.getClassEndTime())));

                    // The courseware entry appears only for a pptUrl ending in ".pdf". Its icon
                    // means not downloaded when there is no download bean, downloaded when
                    // downState is 1, and downloading for any other state.
                    if (mockExam != null && UiUtils.isNotBlank(mockExam.getPptUrl()) && mockExam.getPptUrl().endsWith(".pdf")) {
                        holder.mockVideoView1.setVisibility(View.VISIBLE);
                        holder.mockVideoImage1.setVisibility(View.VISIBLE);
                        holder.mockVideoText1.setVisibility(View.VISIBLE);

                        if (textDown != null) {
                            if (textDown.getDownState() == 1) {
                                holder.mockVideoImage1.setImageResource(R.drawable.ai_service_courseware_downloaded);
                            } else {
                                ImageLoader.loadResource(holder.mockVideoImage1, R.drawable.ai_service_courseware_downloading);
                            }
                        } else {
                            holder.mockVideoImage1.setImageResource(R.drawable.ai_service_courseware_undownload);
                        }
                    } else {
                        holder.mockVideoView1.setVisibility(View.GONE);
                        holder.mockVideoImage1.setVisibility(View.GONE);
                        holder.mockVideoText1.setVisibility(View.GONE);
                    }

                    // The courseware click sends code 34 and is attached whether or not the entry
                    // is visible.
                    ViewClickHelper.setOnSingleClickListener(holder.mockVideoView1, new OnViewClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onAction(0, null, 34);
                            }
                        }
                    });

                } else {
                    holder.mockVideoReplaceView.setVisibility(View.GONE);
                    holder.mockVideoTitleText.setVisibility(View.GONE);
                    holder.mockVideoStartText.setVisibility(View.GONE);
                    holder.mockVideoEndText.setVisibility(View.GONE);
                    holder.videoLineView.setVisibility(View.GONE);
                    holder.mockVideoView1.setVisibility(View.GONE);
                    holder.mockVideoView2.setVisibility(View.GONE);
                    holder.mockVideoImage1.setVisibility(View.GONE);
                    holder.mockVideoText1.setVisibility(View.GONE);
                    holder.mockVideoImage2.setVisibility(View.GONE);
                    holder.mockVideoText2.setVisibility(View.GONE);
                }

                // A positive paper id turns on the exam section, and the start and report times
                // below are shown in all of its states.
                if (mockExam.getPaperId() > 0) {
                    holder.mockExamReplaceView.setVisibility(View.VISIBLE);
                    holder.mockExamTitleText.setVisibility(View.VISIBLE);
                    holder.mockExamStartText.setVisibility(View.VISIBLE);
                    holder.mockExamReportText.setVisibility(View.VISIBLE);
                    holder.examLineView.setVisibility(View.VISIBLE);
                    holder.mockExamImage.setVisibility(View.VISIBLE);
                    holder.mockExamButtonText.setVisibility(View.VISIBLE);
                    holder.examClickView.setVisibility(View.VISIBLE);

                    // The exam button acts only once the bind-time clock has reached the exam
                    // start time and a record exists; otherwise it shows the waiting label and
                    // image.
                    if (now >= mockExam.getExamStartTime() && mockExam.getClassMockExamRecordBean() != null) {
                        holder.mockExamImage.setVisibility(View.VISIBLE);
                        holder.mockExamButtonText.setVisibility(View.VISIBLE);
                        final MockExamRecordBean mockExamRecordBean = mockExam.getClassMockExamRecordBean();

                        // A writeStatus of 100 means the report button. It sends code 31 only if
                        // the report time has been reached, and otherwise shows a toast with that
                        // time formatted as "yyyy-MM-dd HH:mm".
                        if (mockExamRecordBean.getWriteStatus() == 100) {
                            holder.mockExamButtonText.setText(context.getString(R.string.ai_mock_see_report));
                            holder.mockExamImage.setImageResource(R.drawable.ai_service_mock_see_report);
                            ViewClickHelper.setOnClickListener(holder.examClickView, new OnViewClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (now >= mockExam.getReportTime()) {
                                        actionListener.onAction(0, null, 31);
                                    } else {
                                        String dateStr = TimeFormatUtils.formatWithPattern(mockExam.getReportTime(), "yyyy-MM-dd HH:mm");
                                        ToastHelper.showToast(context.getString(R.string.ai_mock_not_see_report, dateStr));
                                    }
                                }
                            });
                        } else if (mockExamRecordBean.getWriteStatus() == 2 || mockExamRecordBean.getWriteStatus() == 4 || (mockExamRecordBean.getWriteStatus() == 0 && UiUtils.isNotBlank(mockExamRecordBean.getUserPaperId()))) {
                            holder.mockExamButtonText.setText(context.getString(R.string.ai_mock_continue));
                            holder.mockExamImage.setImageResource(R.drawable.ai_service_mock_go);
                            ViewClickHelper.setOnClickListener(holder.examClickView, new OnViewClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TitleHelper.setTitle("全部试题");
                                    actionListener.onAction(0, null, 31);
                                }
                            });
                        } else {
                            holder.mockExamButtonText.setText(context.getString(R.string.ai_mock_begin));
                            holder.mockExamImage.setImageResource(R.drawable.ai_service_mock_go);
                            ViewClickHelper.setOnClickListener(holder.examClickView, new OnViewClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TitleHelper.setTitle("全部试题");
                                    actionListener.onAction(0, null, 31);
                                }
                            });
                        }
                    } else {
                        holder.mockExamImage.setVisibility(View.VISIBLE);
                        holder.mockExamButtonText.setVisibility(View.VISIBLE);
                        holder.mockExamButtonText.setText("等待考试");
                        holder.mockExamImage.setImageResource(R.drawable.ai_service_mock_wait);
                    }

                    holder.mockExamStartText.setText(TimeFormatUtils.formatDateTime(mockExam.getExamStartTime()));
                    holder.mockExamReportText.setText(TimeFormatUtils.formatDateTime(mockExam.getReportTime()));
                } else {
                    holder.mockExamReplaceView.setVisibility(View.GONE);
                    holder.mockExamTitleText.setVisibility(View.GONE);
                    holder.mockExamStartText.setVisibility(View.GONE);
                    holder.mockExamReportText.setVisibility(View.GONE);
                    holder.examLineView.setVisibility(View.GONE);
                    holder.mockExamImage.setVisibility(View.GONE);
                    holder.mockExamButtonText.setVisibility(View.GONE);
                    holder.examClickView.setVisibility(View.GONE);
                }

                // Measured after layout, like the banner height, so mockHeight matches the card's
                // final size for the current content.
                holder.mockContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        mockHeight = holder.mockContainer.getHeight();
                    }
                });
                break;
            case 4:
                TitleItem titleItem = (TitleItem) items.get(position);
                holder.titleText.setText(titleItem.getTitle());
                // Read at once rather than after layout, so a freshly inflated title row gives 0
                // here and getTitleHeight then uses its 85dp fallback.
                titleHeight = holder.titleContainer.getHeight();
                break;
            case 5:
                // The element is the raw List whose first entry was a ServiceItem. Each bind
                // creates a new horizontal layout manager and a new child adapter over that list,
                // passing on the same listener.
                List services = (List) items.get(position);
                LinearLayoutManager layoutManager = new SafeLinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.serviceList.setLayoutManager(layoutManager);
                holder.serviceList.setAdapter(new CourseServiceAdapter(context, services, actionListener));

                // Read without waiting for layout, so it can be 0 on first bind, and
                // getServiceHeight then uses its 102dp fallback.
                serviceHeight = holder.serviceContainer.getHeight();
                break;
            case 6:
                List tcpItems = (List) items.get(position);
                // No orientation is set here, unlike the service list, and the child adapter
                // shares this adapter's listener.
                holder.tcpList.setLayoutManager(new SafeLinearLayoutManager(context));
                holder.tcpList.setAdapter(new CourseTcpAdapter(context, tcpItems, actionListener));
                // Waits for layout so tcpHeight covers the fully laid-out nested list.
                holder.tcpList.post(new Runnable() {
                    @Override
                    public void run() {
                        tcpHeight = holder.tcpList.getHeight();
                    }
                });
                break;
            case 7:
                // Only the most recently bound placeholder row is kept; setBottomState resizes
                // that one.
                placeholderView = holder.placeholderView;
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the placeholder row, which always sits at index items.size(), so an empty
        // list still has one row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first so items.get is never called with the out-of-range index of the
        // placeholder row.
        if (position == items.size()) {
            return 7;
        }

        // A List is classified by its first element. An empty list, or one whose first element is
        // neither a ServiceItem nor a TcpItem, falls through to -1.
        if (items.get(position) instanceof List) {
            List list = (List) items.get(position);
            if (UiUtils.isNotEmpty(list)) {
                if (list.get(0) instanceof ServiceItem) {
                    return 5;
                } else if (list.get(0) instanceof TcpItem) {
                    return 6;
                }
            }
        } else if (items.get(position) instanceof TitleItem) {
            return 4;
        } else if (items.get(position) instanceof BannerItem) {
            return 2;
        } else if (items.get(position) instanceof String) {
            return 1;
        } else if (items.get(position) instanceof MockItem) {
            return 3;
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the slot rather than the element in it.
        return position;
    }

    private void sendMockStatistic(String mockId, String buryPosition) {
        // Builds one statistic event: sku from the app context (cast to int), the mock id as
        // activityUid, the position code given by the caller, and the logged-in user id as a
        // string. It is sent with a null callback.
        AIMockStatisticRequestEntity entity = new AIMockStatisticRequestEntity();
        entity.skuCode = (int) SkuHelper.getSkuId(AppContextHelper.getContext());
        entity.activityUid = mockId;
        entity.buryPosition = buryPosition;
        entity.userId = LoginChecker.getUserId() + "";
        MockStatisticHelper.sendStatistic(entity, null);
    }

    /**
     * Only the views that belong to the holder's view type are looked up; all other fields stay
     * null, which is why bindItem touches only the fields for holder.viewType.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        int viewType;
        ConstraintLayout functionContainer;
        View videoIconView, videoTextView, tkIconView, tkTextView, funcFirstView, funcSecondView, funcThreeView, funcFourView, funcFiveView, funcSixView;
        AiCourseHomeBannerView bannerView;
        View mockExamReplaceView, mockVideoReplaceView, examLineView, videoLineView;
        ConstraintLayout mockContainer;
        View mockTipIcon;
        View mockMoreView;
        View mockScoreLine;
        TextView mockScoreTipText, mockScoreNumText;
        SimpleDraweeView mockScoreImage;
        TextView mockExamButtonText, mockVideoText1, mockVideoText2;
        ImageView mockExamImage;
        SimpleDraweeView mockVideoImage1, mockVideoImage2;
        View mockVideoView1, mockVideoView2;
        View examClickView;
        TextView mockNameText, mockExamTitleText, mockVideoTitleText, mockExamStartText, mockExamReportText, mockVideoStartText, mockVideoEndText;
        TextView titleText;
        ConstraintLayout titleContainer;
        ConstraintLayout serviceContainer;
        RecyclerView serviceList, tcpList;
        View mainCourseBgView, otherBgView, zxBgView, homeworkBgView;
        View placeholderView;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.rootView = itemView;
            this.viewType = viewType;
            // The type passed in must match the layout inflated in inflateViewHolder, or
            // findViewById finds nothing and the fields stay null.
            switch (viewType) {
                case 1:
                    mainCourseBgView = itemView.findViewById(R.id.v_main_course_bg);
                    zxBgView = itemView.findViewById(R.id.v_zx_bg);
                    otherBgView = itemView.findViewById(R.id.v_other_bg);
                    homeworkBgView = itemView.findViewById(R.id.v_homework_bg);
                    break;
                case 2:
                    bannerView = (AiCourseHomeBannerView) itemView.findViewById(R.id.banner_course_home);
                    funcFourView = itemView.findViewById(R.id.v_replace_four);
                    funcThreeView = itemView.findViewById(R.id.v_replace_three);
                    funcFirstView = itemView.findViewById(R.id.v_replace_first);
                    funcSecondView = itemView.findViewById(R.id.v_replace_second);
                    funcFiveView = itemView.findViewById(R.id.v_replace_five);
                    funcSixView = itemView.findViewById(R.id.v_replace_six);
                    videoIconView = itemView.findViewById(R.id.iv_func_video);
                    videoTextView = itemView.findViewById(R.id.tv_func_video);
                    tkIconView = itemView.findViewById(R.id.iv_func_tk);
                    tkTextView = itemView.findViewById(R.id.tv_func_tk);
                    functionContainer = (ConstraintLayout) itemView.findViewById(R.id.cl_item_adp);
                    break;
                case 3:
                    mockNameText = (TextView) itemView.findViewById(R.id.tv_mock_name);
                    mockExamTitleText = (TextView) itemView.findViewById(R.id.tv_mock_exam_title);
                    mockVideoTitleText = (TextView) itemView.findViewById(R.id.tv_mock_video_title);
                    mockExamStartText = (TextView) itemView.findViewById(R.id.tv_mock_exam_time_1);
                    mockExamReportText = (TextView) itemView.findViewById(R.id.tv_mock_exam_time_2);
                    mockVideoStartText = (TextView) itemView.findViewById(R.id.tv_mock_video_time_1);
                    mockVideoEndText = (TextView) itemView.findViewById(R.id.tv_mock_video_time_2);
                    mockVideoText1 = (TextView) itemView.findViewById(R.id.tv_mock_video_1);
                    mockVideoText2 = (TextView) itemView.findViewById(R.id.tv_mock_video_2);
                    examClickView = itemView.findViewById(R.id.v_exam_click);
                    mockVideoView1 = itemView.findViewById(R.id.v_mock_video_1);
                    mockVideoView2 = itemView.findViewById(R.id.v_mock_video_2);
                    mockVideoImage1 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_mock_video_1);
                    mockVideoImage2 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_mock_video_2);
                    mockExamImage = (ImageView) itemView.findViewById(R.id.iv_mock_exam);
                    mockExamButtonText = (TextView) itemView.findViewById(R.id.tv_mock_exam_bt);
                    mockScoreImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_mock_score);
                    mockScoreLine = itemView.findViewById(R.id.v_mock_score_line);
                    mockScoreTipText = (TextView) itemView.findViewById(R.id.tv_mock_score_tip);
                    mockScoreNumText = (TextView) itemView.findViewById(R.id.tv_mock_score_num);
                    mockTipIcon = itemView.findViewById(R.id.iv_mock_tip);
                    mockMoreView = itemView.findViewById(R.id.tv_mock_more);
                    mockContainer = (ConstraintLayout) itemView.findViewById(R.id.cl_item_mock);
                    mockExamReplaceView = itemView.findViewById(R.id.v_mock_exam_replace);
                    mockVideoReplaceView = itemView.findViewById(R.id.v_mock_video_replace);
                    examLineView = itemView.findViewById(R.id.v_exam_line_v);
                    videoLineView = itemView.findViewById(R.id.v_video_line_v);
                    break;
                case 4:
                    titleText = (TextView) itemView.findViewById(R.id.tv_item_title);
                    titleContainer = (ConstraintLayout) itemView.findViewById(R.id.cl_item_title);
                    break;
                case 5:
                    serviceList = (RecyclerView) itemView.findViewById(R.id.rlv_service_subject);
                    serviceContainer = (ConstraintLayout) itemView.findViewById(R.id.cl_item_service);
                    break;
                case 6:
                    // Only the nested list is found for this type, and bindItem measures that list
                    // directly.
                    tcpList = (RecyclerView) itemView.findViewById(R.id.rlv_tcp);
                    break;
                case 7:
                    // Stored on the holder and copied into the adapter's field when the row is
                    // bound.
                    placeholderView = itemView.findViewById(R.id.item_place_view);
                    break;

            }
        }

    }

    /**
     * get占位view
     */
    public View getPlaceholderView() {
        // Returns null until the trailing row has been bound at least once.
        return placeholderView;
    }

    /**
     * Each constant chooses which recorded row heights setBottomState subtracts from the free
     * screen space; GONE collapses the placeholder instead.
     */
    public enum LayoutState {
        SERVICE, SERVICE_NT, GONE, ASSIST, ASSIST_NT, TCP
    }


    public void setBottomState(@NotNull LayoutState layoutState) {
        // Without a bound placeholder row there is nothing to resize.
        if (placeholderView == null) {
            return;
        }

        if (layoutState == LayoutState.GONE) {
            // GONE sets the height to zero and returns before any screen measurement is made.
            placeholderView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return;
        }

        int offset = 0;
        // The context is cast to Activity to check for a navigation bar; when there is one, its
        // height is also taken off the space.
        if (ScreenUtils.isNavigationBarExist((Activity) context)) {
            offset = ScreenUtils.getNavigationBarHeight(context);
        }

        // Free space starts as the screen height minus 90dp, one title height, the status bar and
        // the navigation bar. At density 3 with a 2000px screen, an unmeasured title (255px), a
        // 75px status bar and no navigation bar: 2000 - 270 - 255 - 75 = 1400.
        int space = UiUtils.getScreenHeight() - UiUtils.dp2px(90) - getTitleHeight() - UiUtils.getStatusBarHeight(AppContextHelper.getContext()) - offset;
        // ASSIST and SERVICE subtract a title height a second time because they count another
        // title row. Continuing the example, TCP with tcpHeight 600 leaves 800px for the
        // placeholder.
        if (layoutState == LayoutState.ASSIST) {
            space = space - bannerHeight - getServiceHeight() - getTitleHeight() - tcpHeight - mockHeight;
        } else if (layoutState == LayoutState.ASSIST_NT) {
            space = space - bannerHeight - getServiceHeight() - mockHeight;
        } else if (layoutState == LayoutState.SERVICE) {
            space = space - getTitleHeight() - tcpHeight - getServiceHeight();
        } else if (layoutState == LayoutState.SERVICE_NT) {
            space = space - getServiceHeight();
        } else if (layoutState == LayoutState.TCP) {
            space = space - tcpHeight;
        }

        // A negative result is clamped to 0. New params replace the old ones, with width matching
        // the parent and the computed height.
        placeholderView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, space > 0 ? space : 0));
    }


    public int getTitleHeight() {
        // Heights of 0 mean the title row has not been measured yet, so an 85dp estimate is used
        // instead.
        if (titleHeight <= 0) {
            return UiUtils.dp2px(85);
        }
        return titleHeight;
    }


    public int getServiceHeight() {
        // Same rule as the title: an unmeasured service row counts as 102dp.
        if (serviceHeight <= 0) {
            return UiUtils.dp2px(102);
        }

        return serviceHeight;
    }
}
