/*
 * Contract for showing the clock-in panel from any Context and forwarding its feedback, rules-page
 * and book-shop clicks to callbacks set beforehand.
 */
package com.evdanix.clockin.banner;

import android.content.Context;
import android.view.View;

public interface ClockInBanner {
    interface OnOpenUrlListener {
        void onOpenUrl(String url);
    }

    interface OnOpenBookShopListener {
        void onOpenBookShop(int type);
    }

    void setOnFeedbackClickListener(View.OnClickListener listener);

    void setOnOpenUrlListener(OnOpenUrlListener listener);

    void setOnOpenBookShopListener(OnOpenBookShopListener listener);

    /** context must be a FragmentActivity. */
    void show(Context context);
}
