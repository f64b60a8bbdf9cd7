/*
 * A ticker that shows one purchase record at a time: avatar, highlighted time, product type and
 * title, and buyer name. setUpData copies the records and starts an RxJava interval on the
 * computation scheduler. Each tick picks an index modulo the list size, and showRecord fills and
 * fades in the views on the main thread. currentIndex, set on each tick, lets a tap report the
 * shown record to the listener. Detaching from the window stops the rotation.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.lib_common.ssx.bean.CommodityBuyRecordBean;
import com.evdanix.ssx.lib_common.ui.widget.CircleImageView;
import com.evdanix.ssx.lib_common.utils.DateUtils;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShineView extends FrameLayout {
  CircleImageView avatar;
  TextView contentText;
  TextView nameText;
  TextView jumpingText;
  List<CommodityBuyRecordBean> records = new ArrayList<>();
  CompositeDisposable disposables = new CompositeDisposable();

  public ShineView(@NonNull Context context) {
    this(context, null);
  }

  public ShineView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ShineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflated with a null root and then added, so the inflater applies no parent-based layout
    // params to the inflated root.
    View itemView = LayoutInflater.from(context).inflate(AppResource.LayoutIds.ssx_item_fun_paid_info, null);
    avatar = itemView.findViewById(AppResource.Id.iv_item_paid_avatar);
    contentText = itemView.findViewById(AppResource.Id.tv_item_paid_content);
    nameText = itemView.findViewById(AppResource.Id.tv_item_paid_name);
    jumpingText = itemView.findViewById(AppResource.Id.tv_item_paid_jumping);
    addView(itemView);
    setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // Taps do nothing until a listener is set and a record exists at currentIndex.
        if (listener != null && records != null && currentIndex < records.size()) {
          listener.onItemClicked(ShineView.this, records.get(currentIndex));
        }
      }
    });
  }

  int currentIndex = 0;

  public void setUpData(final List<CommodityBuyRecordBean> list) {
    // Ticks index the passed list, while taps read this copy; both hold the same entries, so the
    // same index gives the same record.
    records.clear();
    records.addAll(list);
    // Stopping the old interval first means repeated calls never run two rotations. clear() rather
    // than dispose() keeps the container usable for later calls.
    disposables.clear();
    // An empty list stops the rotation but leaves the last shown record in the views.
    if (list.isEmpty()) {
      return;
    }
    // cycle through the records, showing the next one every two seconds
    disposables.add(Observable.interval(0, 2000, TimeUnit.MILLISECONDS)
        .map(new Function<Long, CommodityBuyRecordBean>() {
          @Override public CommodityBuyRecordBean apply(Long aLong) throws Exception {
            // Tick n maps to n modulo the size. With three records, ticks 0 to 4 show indices 0,
            // 1, 2, 0, 1, and the first tick comes at once because the initial delay is 0.
            currentIndex = aLong.intValue() % list.size();
            return list.get(aLong.intValue() % list.size());
          }
        })
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<CommodityBuyRecordBean>() {
          @Override public void accept(CommodityBuyRecordBean info) throws Exception {
            showRecord(info);
          }
        }));
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (disposables != null) {
      // The rotation does not restart on reattach unless setUpData is called again.
      disposables.clear();
    }
  }

  private void showRecord(CommodityBuyRecordBean info) {
    RequestOptions options = new RequestOptions().centerCrop().placeholder(AppResource.DrawableRes.ssx_avatar_pla);
    Glide.with(getContext()).load(ImageUrlUtils.getFullUrl(info.getPicUrl())).apply(options).into(avatar);
    contentText.setText(info.getCommodityTitle());
    String type;
    // An unknown type maps to an empty label, so the sentence leaves out the product type.
    switch (info.getType()) {
      case "thematic":
        type = "专题课";
        break;
      case "system":
        type = "系统班";
        break;
      case "book":
        type = "图书";
        break;
      default:
        type = "";
        break;
    }

    String date = DateUtils.formatDisplayTime(info.getBuyTime());
    SpannableStringBuilder content = new SpannableStringBuilder(date + "购买了" + type + "《" + info.getCommodityTitle() + "》");
    // Only the date prefix, from 0 to its length, is tinted in the theme colour.
    content.setSpan(new ForegroundColorSpan(getResources().getColor(AppResource.ColorIds.main_theme_color)), 0, date.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    contentText.setText(content);
    nameText.setText(info.getUsername());
    ObjectAnimator avatarAnim = ObjectAnimator.ofFloat(avatar, "alpha", 0f, 1f);
    ObjectAnimator contentTextAnim = ObjectAnimator.ofFloat(contentText, "alpha", 0f, 1f);
    ObjectAnimator nameTextAnim = ObjectAnimator.ofFloat(nameText, "alpha", 0f, 1f);
    // Each fade takes 1000 ms, half of the 2000 ms tick, so a record stays fully visible for the
    // second half of its slot.
    avatarAnim.setDuration(1000);
    contentTextAnim.setDuration(1000);
    nameTextAnim.setDuration(1000);
    avatarAnim.start();
    contentTextAnim.start();
    nameTextAnim.start();
  }

  private OnItemClickedListener listener;

  public OnItemClickedListener getOnItemClickedListener() {
    return listener;
  }

  public void setOnItemClickedListener(OnItemClickedListener listener) {
    this.listener = listener;
  }

  public interface OnItemClickedListener {
    void onItemClicked(View view, CommodityBuyRecordBean info);
  }
}
