/*
 * Shows up to six question-bank chapter cards. The first five show an order number, a coloured
 * marker, a trimmed chapter name and a section count; the sixth slot becomes a "more" card. Each
 * tap is logged, then posts a ChapterTestEvent for a logged-in user or opens login otherwise. The
 * colour table and the six-row cap work together, since only positions 0 to 4 ever index colors.
 */
package com.evdanix.ssx.app_ssx.adapters.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.qbank_transfer.bean.TestChapterEntity;
import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.lib_common.ssx.event.ChapterTestEvent;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.helper.LoginManager;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class QbankChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  private List<TestChapterEntity> chapters;

  /**
   * Five colours, one for each chapter card at positions 0 to 4; colors[position] depends on the
   * table being at least that long.
   */
  private int[] colors = new int[]{0xFF547AEC, 0xFFBFDC8A, 0xFFA1E2CE, 0xFFEDC387, 0xFFDA6F75};

  public QbankChapterAdapter(Context context, List<TestChapterEntity> chapters) {
    this.context = context;
    this.chapters = chapters;
  }

  @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(context).inflate(AppResource.LayoutIds.ssx_item_chapter, parent, false);
    return new ChapterViewHolder(itemView);
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
    ChapterViewHolder viewHolder = (ChapterViewHolder) holder;
    // Positions 0 to 4 are chapter cards, and position 5, the only other position getItemCount
    // allows, is the "more" card. Both branches set every view's visibility because holders are
    // recycled between the two kinds.
    if (position < 5) {
      viewHolder.moreText.setVisibility(View.GONE);
      viewHolder.moreIcon.setVisibility(View.GONE);
      viewHolder.orderText.setVisibility(View.VISIBLE);
      viewHolder.nameText.setVisibility(View.VISIBLE);
      viewHolder.countText.setVisibility(View.VISIBLE);
      viewHolder.statusView.setVisibility(View.VISIBLE);
      // The background is reset before mutate(), so each card gets its own drawable copy to tint.
      viewHolder.statusView.setBackgroundResource(AppResource.DrawableRes.bg_chapter_unprocessing);
      GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.statusView.getBackground().mutate();
      gradientDrawable.setColor(colors[position]);
      // Gives a two-digit order such as "01" for position 0 or "05" for position 4; the fixed "0"
      // prefix fits only because position is below 5 here.
      viewHolder.orderText.setText(String.format("0%s", String.valueOf(position + 1)));

      // The name is cut after its first space, then after its first tab. Then any "第" + one
      // character + "章" marker is removed and the result is trimmed. So "第一章 总论" becomes "总论", and
      // "第二章税法" becomes "税法".
      String chapterName = chapters.get(position).getName();
      if (chapterName.contains(" ")) {
        chapterName = chapterName.substring(chapterName.indexOf(" ") + 1);
      }

      if (chapterName.contains("\t")) {
        chapterName = chapterName.substring(chapterName.indexOf("\t") + 1);
      }

      Pattern pattern = Pattern.compile("第.\\章");
      Matcher matcher = pattern.matcher(chapterName);
      chapterName = matcher.replaceAll("");
      viewHolder.nameText.setText(chapterName.trim());
      viewHolder.countText.setText(String.format(Locale.CHINA, "共%1$s节", chapters.get(position).getChildCount()));
    } else {
      viewHolder.moreText.setVisibility(View.VISIBLE);
      viewHolder.moreIcon.setVisibility(View.VISIBLE);
      viewHolder.orderText.setVisibility(View.GONE);
      viewHolder.nameText.setVisibility(View.GONE);
      viewHolder.countText.setVisibility(View.GONE);
      viewHolder.statusView.setVisibility(View.GONE);
    }

    viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        MobclickAgent.onEvent(context, "syzjlianxi");
        if (LoginManager.getInstance().isLogin()) {
          ChapterTestEvent event;
          // The "more" card posts type 2 with id -1, while chapter cards post type 1 with their
          // chapter id.
          if (position == 5) {
            event = new ChapterTestEvent(2, -1L);
          } else {
            event = new ChapterTestEvent(1, chapters.get(position).getId());
          }
          EventBus.getDefault().post(event);
        } else {
          LoginSessionHelper.toLogin(context, UserUtils.getLoginType(context), "home_page", "r_syzcwz_homeregister");
        }
      }
    });
  }

  @Override public int getItemCount() {
    if (chapters == null) {
      return 0;
    } else {
      // Caps the rows at six. Ten chapters give five chapter cards plus the "more" card, and a
      // six-chapter list shows its sixth entry as the "more" card.
      return chapters.size() < 6 ? chapters.size() : 6;
    }
  }

  class ChapterViewHolder extends RecyclerView.ViewHolder {
    TextView orderText;
    TextView nameText;
    TextView countText;
    FrameLayout cardView;
    ImageView moreIcon;
    TextView moreText;
    View statusView;

    ChapterViewHolder(@NonNull View itemView) {
      super(itemView);
      orderText = itemView.findViewById(AppResource.Id.tv_home_chapter_order);
      nameText = itemView.findViewById(AppResource.Id.tv_home_chapter_name);
      countText = itemView.findViewById(AppResource.Id.tv_home_chapter_nods);
      cardView = itemView.findViewById(AppResource.Id.cv_home_chapter_item);
      moreIcon = itemView.findViewById(AppResource.Id.iv_home_chapter_more);
      moreText = itemView.findViewById(AppResource.Id.tv_home_chapter_more);
      statusView = itemView.findViewById(AppResource.Id.v_home_chapter_status);
    }
  }
}
