/*
 * Lists the subjects carried by the sticky SubjectListEvent, marks the one whose id matches the
 * stored subject id, and on a tap posts ChoseSubjectEvent with that row's index and name, then
 * closes. The list is filled once in initView and then read by the adapter. start() opens the page
 * from any context.
 */
package com.evdanix.ssx.app_ssx.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.lib_common.ssx.bean.SubjectVo;
import com.evdanix.ssx.lib_common.ssx.event.ChoseSubjectEvent;
import com.evdanix.ssx.lib_common.ssx.event.SubjectListEvent;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Subject picker opened from the home title: lists the current sku's subjects (the sticky
 * SubjectListEvent) and posts ChoseSubjectEvent for the one tapped.
 */
public class SwitchSubjectActivity extends BaseActivity {
    /**
     * Filled only in initView. Its order is the index sent in ChoseSubjectEvent, so it must stay
     * in the order of the event's list.
     */
    private final List<SubjectVo> subjects = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, SwitchSubjectActivity.class);
        // Starting an activity from a non-Activity context such as an application context needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return AppResource.LayoutIds.ssx_activity_switch_subject;
    }

    @Override
    public void initView() {
        findViewById(AppResource.Id.ssx_iv_switch_subject_close).setOnClickListener(v -> finish());
        // getStickyEvent returns the last sticky event posted without removing it. If none was
        // posted, or it has no list, the page shows an empty list.
        SubjectListEvent event = EventBus.getDefault().getStickyEvent(SubjectListEvent.class);
        if (event != null && event.getSubjects() != null) {
            subjects.addAll(event.getSubjects());
        }
        RecyclerView recyclerView = findViewById(AppResource.Id.ssx_rv_switch_subject);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SubjectAdapter());
    }

    private class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(AppResource.LayoutIds.ssx_item_switch_subject, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            SubjectVo subject = subjects.get(position);
            holder.nameText.setText(subject.getSubjectTypeName());
            // A row is shown selected only when its id is non-null and equals the user's stored
            // subject id. A subject with a null id is never selected.
            holder.nameText.setSelected(subject.getSubjectId() != null
                    && subject.getSubjectId().equals(UserUtils.getSubjectId(SwitchSubjectActivity.this)));
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time from the holder rather than captured at bind
                // time, because recycled holders are rebound to other rows.
                int pos = holder.getAdapterPosition();
                // The receiver gets the index into this list plus the display name, not the
                // subject id.
                EventBus.getDefault().post(new ChoseSubjectEvent(pos, subjects.get(pos).getSubjectTypeName()));
                finish();
            });
        }

        @Override
        public int getItemCount() {
            return subjects.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView nameText;

            Holder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(AppResource.Id.ssx_tv_switch_subject_name);
            }
        }
    }
}
