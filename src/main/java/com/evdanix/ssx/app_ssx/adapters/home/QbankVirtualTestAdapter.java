/*
 * Lists up to three practice papers, each with its name, a hit-rate line and a background chosen
 * by position. Rates arrive separately through setRates and are matched to papers by index, with a
 * default when one is missing. A tap is logged and then routed by login and SKU permission.
 * Permitted users get a parameter map passed to QbankTransferHelper.toAnswerPage; others are sent
 * to consulting or to login.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbank_transfer.bean.list.PapersEntity;
import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.helper.LoginManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class QbankVirtualTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  private List<PapersEntity.Papers> papers;
  /**
   * Parallel to papers by index and may be shorter. onBindViewHolder reads it without a null
   * check, so setRates must run before the first bind.
   */
  private List<String> rates;

  public void setRates(List<String> rates) {
    this.rates = rates;
  }

  public QbankVirtualTestAdapter(Context context, List<PapersEntity.Papers> papers) {
    this.context = context;
    this.papers = papers;
  }

  @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(context).inflate(AppResource.LayoutIds.ssx_item_virtual_test, parent, false);
    return new VirtualTestViewHolder(itemView);
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
    VirtualTestViewHolder viewHolder = (VirtualTestViewHolder) holder;
    viewHolder.nameText.setText(papers.get(position).getName());
    // Falls back to "80" when the list is too short or the entry is empty. For example, rates
    // ["92"] give "92" at position 0 and "80" at position 1.
    String rate = position < rates.size() && rates.get(position) != null && !TextUtils.isEmpty(rates.get(position))
        ? rates.get(position)
        : "80";
    // The question count is fixed at 50, so a line reads like "压中率92% 50道试题".
    viewHolder.rateText.setText(String.format(Locale.CHINA, "压中率%1$s %2$s道试题", rate + "%", 50));
    int bg;
    // Backgrounds rotate every three positions, so the three rows allowed by getItemCount each get
    // a different one. Only a negative position would reach default.
    switch (position % 3) {
      case 0:
        bg = AppResource.DrawableIds.ssx_library_bg_2018;
        break;
      case 1:
        bg = AppResource.DrawableIds.ssx_library_bg_2017;
        break;
      case 2:
        bg = AppResource.DrawableIds.ssx_library_bg_2016;
        break;
      default:
        bg = AppResource.DrawableIds.ssx_library_bg_2018;
        break;
    }
    viewHolder.container.setBackgroundResource(bg);
    viewHolder.container.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        MobclickAgent.onEvent(context, "syjmyt");
        if (LoginManager.getInstance().isLogin()) {
          if (UserUtils.hasSkuPermission(context, LoginSessionHelper.getSkuId())) {
            // The map carries the paper's id, name, last-attempt status and last user paper id.
            // Every other key is a fixed -1 or null.
            Map<String, Object> map = new HashMap<>();
            map.put("source", 16);
            map.put("state", papers.get(position).getLastDoStatus());
            map.put("id", papers.get(position).getId());
            map.put("userPaperId", papers.get(position).getLastDoUserPaperId());
            map.put("examId", -1);
            map.put("mockType", -1);
            map.put("classId", -1);
            map.put("classInfo", null);
            map.put("classifyId", null);
            map.put("examGameEndTime", -1);
            map.put("paperName", papers.get(position).getName());
            map.put("workClass", -1);
            QbankTransferHelper.toAnswerPage(map);
          } else {
            LoginSessionHelper.toConsult(context, "home_page", "wx_c_syjmytzx_homeconsult");
          }
        } else {
          LoginSessionHelper.toLogin(context, UserUtils.getLoginType(context), "home_page", "r_syjmytzc_homeregister");
        }
      }
    });
  }

  @Override public int getItemCount() {
    if (papers == null) {
      return 0;
    } else {
      // Shows at most three rows, so any further papers are not shown.
      return papers.size() < 3 ? papers.size() : 3;
    }
  }

  class VirtualTestViewHolder extends RecyclerView.ViewHolder {
    ConstraintLayout container;
    TextView rateText;
    TextView nameText;

    VirtualTestViewHolder(@NonNull View itemView) {
      super(itemView);
      container = itemView.findViewById(AppResource.Id.cl_item_virtual_test);
      rateText = itemView.findViewById(AppResource.Id.tv_virtual_test_rate);
      nameText = itemView.findViewById(AppResource.Id.tv_virtual_test_name);
    }
  }
}
