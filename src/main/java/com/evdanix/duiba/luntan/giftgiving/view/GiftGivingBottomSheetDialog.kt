/*
 * Shows a bottom sheet of gifts for one topic. show() fetches the gift list for the current user
 * on an io thread, then on the main thread fills a vertical LinearLayout with one text row per
 * gift. Tapping a row sends giveGift for the topic. State 0 posts GiftGivingSuccessEvent and
 * dismisses the sheet, while other states and errors only show a toast. Every request goes into
 * one CompositeDisposable that is cleared on dismiss, which drops answers that come later.
 */
package com.evdanix.duiba.luntan.giftgiving.view

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.luntan.api.LunTanApiClient
import com.evdanix.duiba.luntan.giftgiving.entity.GiftGivingSuccessEvent
import com.evdanix.duiba.luntan.giftgiving.entity.GiftInfo
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/** Lists the server's gifts; tapping one gives it to the topic and posts GiftGivingSuccessEvent. */
class GiftGivingBottomSheetDialog(context: Context, private val topicId: Long) : BottomSheetDialog(context) {

    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val disposables = CompositeDisposable()

    init {
        setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // clear() rather than dispose() leaves the container usable, so the same dialog can be
        // shown again and start new requests.
        setOnDismissListener { disposables.clear() }
    }

    override fun show() {
        super.show()
        disposables.add(LunTanApiClient.getService().getGifts(UserHelper.USERID)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showGifts(it.resInfo ?: emptyList()) }, { toast("加载失败") }))
    }

    private fun showGifts(gifts: List<GiftInfo>) {
        // Rows are rebuilt from scratch, so showing the dialog a second time does not duplicate
        // gifts. A null resInfo gives an empty sheet.
        list.removeAllViews()
        for (gift in gifts) {
            val row = TextView(context)
            // For example, name "Rose" and price 10 give the text "Rose  10". A null name prints
            // as "null".
            row.text = "${gift.name}  ${gift.price}"
            row.setPadding(48, 36, 48, 36)
            row.setOnClickListener { give(gift) }
            list.addView(row)
        }
    }

    private fun give(gift: GiftInfo) {
        disposables.add(LunTanApiClient.getService().giveGift(UserHelper.USERID, topicId, gift.id)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.state == 0) {
                    EventBus.getDefault().post(GiftGivingSuccessEvent(topicId, gift.id))
                    dismiss()
                } else toast(it.stateInfo ?: "打赏失败")
            }, { toast("打赏失败") }))
    }

    private fun toast(text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
