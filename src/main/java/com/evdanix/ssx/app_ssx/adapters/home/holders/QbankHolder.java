/*
 * Binds the home-list section for the question bank: a horizontal strip of past test items and a
 * two-column grid of chapter practice items, each with a subtitle and icon that hide when its list
 * is empty. The constructor finds the views and attaches the spacing decorations and layout
 * managers once. It also makes the free-bank icon log an analytics event before opening the
 * question bank home page through QbankTransferHelper. Each bind builds fresh adapters from the
 * QbankBean, so no earlier bean's lists are kept in them.
 */
package com.evdanix.ssx.app_ssx.adapters.home.holders;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.app_ssx.adapters.home.QbankChapterAdapter;
import com.evdanix.ssx.app_ssx.adapters.home.QbankVirtualTestAdapter;
import com.evdanix.ssx.lib_common.ssx.bean.QbankBean;
import com.umeng.analytics.MobclickAgent;

public class QbankHolder extends AbsHolder<QbankBean> {
    //免费题库图标
    private ImageView freeQbankIcon;
    //进入练习题副标题
    private TextView subtitleText;
    //按章节练习题副标题
    private TextView subtitleText1;
    //历史练习题Recycler
    private RecyclerView historyRecycler;
    //章节练习Recycler
    private RecyclerView chaptersRecycler;
    //历史练习题图标
    private ImageView testIcon;
    //章节练习题图标
    private ImageView chapterIcon;
    //章节练习题适配器
    private QbankChapterAdapter chapterAdapter;
    //历史练习题适配器
    private QbankVirtualTestAdapter virtualTestAdapter;

    public QbankHolder(View itemView) {
        super(itemView);
        freeQbankIcon = itemView.findViewById(AppResource.Id.ssx_iv_free_qbank);
        subtitleText = itemView.findViewById(AppResource.Id.tv_home_qbank_subtitle);
        subtitleText1 = itemView.findViewById(AppResource.Id.tv_home_qbank_subtitle1);
        historyRecycler = itemView.findViewById(AppResource.Id.rv_home_qbank_history_test);
        chaptersRecycler = itemView.findViewById(AppResource.Id.rv_home_qbank_chapters);
        testIcon = itemView.findViewById(AppResource.Id.ssx_iv_qbank_test);
        chapterIcon = itemView.findViewById(AppResource.Id.ssx_iv_qbank_chapt);
        // Decorations are added only here, once per holder; adding them in bind would stack one
        // more gap on every rebind.
        chaptersRecycler.addItemDecoration(new GridItemSpacing());
        historyRecycler.addItemDecoration(new VirtualTestDecoration());
        chaptersRecycler.setLayoutManager(
                new GridLayoutManager(
                        chaptersRecycler.getContext(), 2));
        historyRecycler.setLayoutManager(
                new LinearLayoutManager(
                        historyRecycler.getContext(),
                        LinearLayoutManager.HORIZONTAL,
                        false));
        // The "sytiku" event is logged with MobclickAgent first, and then the question bank home
        // page is opened.
        freeQbankIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(freeQbankIcon.getContext(), "sytiku");
                        QbankTransferHelper.toHomePage();
                    }
                });
    }


    @Override
    public void bind(Context context, QbankBean qbankBean) {
        //历史练习题区域
        if (qbankBean.getJmyt() == null || qbankBean.getJmyt().size() == 0) {
            subtitleText.setVisibility(View.GONE);
            testIcon.setVisibility(View.GONE);
        } else {
            subtitleText.setVisibility(View.VISIBLE);
            testIcon.setVisibility(View.VISIBLE);
        }
        //章节练习题区域
        if (qbankBean.getChapter() == null || qbankBean.getChapter().size() == 0) {
            subtitleText1.setVisibility(View.GONE);
            chapterIcon.setVisibility(View.GONE);
        } else {
            subtitleText1.setVisibility(View.VISIBLE);
            chapterIcon.setVisibility(View.VISIBLE);
        }
        //初始化章节练习题
        chapterAdapter = new QbankChapterAdapter(context, qbankBean.getChapter());
        chaptersRecycler.setAdapter(chapterAdapter);
        //初始化历史练习题
        virtualTestAdapter = new QbankVirtualTestAdapter(context, qbankBean.getJmyt());
        // The bean's percentages go to the test adapter together with the getJmyt list, before the
        // adapter is attached.
        virtualTestAdapter.setRates(qbankBean.getPercentage());
        historyRecycler.setAdapter(virtualTestAdapter);
    }

    /**
     * Spreads offset*(n+1) pixels over n items so that both outer edges and each gap between items
     * come out about equal. At density 2 the offset is 40, and for 3 items the left/right pairs
     * are 40/13, 26/27 and 13/40. That gives ends of 40 and gaps of 39 and 40, with the 1px
     * difference coming from integer division.
     */
    public class VirtualTestDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            // Without a layout manager, position 0 is used.
            int itemPosition = manager != null ? parent.getChildLayoutPosition(view) : 0;
            int totalItemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
            final float scale = view.getContext().getResources().getDisplayMetrics().density;
            int offset = (int) (0.5 + 20f * scale);
            outRect.left = offset * (totalItemCount - itemPosition) / totalItemCount;
            outRect.right = offset * (totalItemCount + 1) / totalItemCount - outRect.left;
        }
    }

    /**
     * In the two-column grid, even positions are the left column and get a 10dp left inset, and
     * odd positions are the right column and get a 10dp right inset. This adds outer margins but
     * no inner gap, and it holds only because every item keeps the default span size of 1.
     */
    private class GridItemSpacing extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int childPosition = parent.getLayoutManager().getPosition(view);
            final float scale = view.getContext().getResources().getDisplayMetrics().density;
            int offset = (int) (0.5f + 10 * scale);
            outRect.top = 0;
            outRect.bottom = 0;
            if (childPosition % 2 == 0) {
                outRect.right = 0;
                outRect.left = offset;
            } else {
                outRect.left = 0;
                outRect.right = offset;
            }
        }
    }
}
