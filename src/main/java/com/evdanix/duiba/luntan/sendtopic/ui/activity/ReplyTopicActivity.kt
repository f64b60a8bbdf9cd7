/*
 * Sends a reply to one topic. start() packs the target into intent extras and opens the screen for
 * a result. send() reads the trimmed text, refuses an empty one, disables the send button and
 * posts replyTopic on an io thread bound to the activity's lifecycle. On state 0 it sets
 * TopicDetailActivity.sResultOk and finishes. Otherwise it shows the server's stateInfo or the
 * failure text and enables the button again.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.utils.ClickUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.api.LunTanApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Writes a reply to a topic (of an exercise when exeTiId > 0). A sent reply finishes with
 * TopicDetailActivity.sResultOk, which the topic page reads to raise its reply count.
 */
class ReplyTopicActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.lt_activity_reply_topic

    override fun initViews() {
        ClickUtils.setOnClick(findViewById(R.id.lt_reply_topic_cancel_tv), this)
        ClickUtils.setOnClick(findViewById(R.id.lt_reply_topic_send_tv), this)
    }

    override fun loadData() {}

    override fun click(v: View) {
        when (v.id) {
            R.id.lt_reply_topic_cancel_tv -> finish()
            R.id.lt_reply_topic_send_tv -> send()
        }
    }

    private fun send() {
        val content = findViewById<EditText>(R.id.lt_reply_topic_et).text.toString().trim()
        // Text made only of spaces counts as empty after trim and sends nothing.
        if (content.isEmpty()) {
            toast(getString(R.string.lt_reply_empty_toast))
            return
        }
        val send = findViewById<View>(R.id.lt_reply_topic_send_tv)
        // The button stays disabled until an answer or an error arrives, so repeated taps send
        // only one request.
        send.isEnabled = false
        // Missing extras fall back to topic id -1, from 0, exercise id -1 and exercise number 1.
        LunTanApiClient.getService().replyTopic(UserHelper.USERID, intent.getLongExtra(KEY_TOPIC_ID, -1L), content,
            intent.getIntExtra(KEY_FROM, 0), intent.getLongExtra(KEY_EXE_TI_ID, -1L), intent.getIntExtra(KEY_EXE_TI_NO, 1))
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The button is re-enabled on every answer, even the one that finishes the
                // activity, so the screen is usable if it stays open.
                send.isEnabled = true
                if (it.state == 0) {
                    setResult(TopicDetailActivity.sResultOk)
                    finish()
                } else toast(it.stateInfo ?: getString(R.string.lt_reply_fail_toast))
            }, {
                send.isEnabled = true
                toast(getString(R.string.lt_reply_fail_toast))
            })
    }

    /**
     * The application context does not depend on this activity still being alive when the answer
     * arrives.
     */
    private fun toast(text: String) = Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT).show()

    companion object {
        const val KEY_REPLY_TYPE = "replyType"
        const val KEY_SPECIAL = "isSpecial"
        const val KEY_TOPIC_ID = "topicId"
        const val KEY_FROM = "from"
        const val KEY_EXE_TI_NO = "exeTiNo"
        const val KEY_EXE_TI_ID = "exeTiId"

        // exeTiNo and exeTiId default to 1 and -1 for a topic not tied to an exercise. requestCode
        // comes back with the result in the caller's onActivityResult.
        fun start(activity: Activity, replyType: Int, isSpecial: Boolean, requestCode: Int, topicId: Long, from: Int,
                  exeTiNo: Int = 1, exeTiId: Long = -1L) {
            val intent = Intent(activity, ReplyTopicActivity::class.java)
                .putExtra(KEY_REPLY_TYPE, replyType).putExtra(KEY_SPECIAL, isSpecial).putExtra(KEY_TOPIC_ID, topicId)
                .putExtra(KEY_FROM, from).putExtra(KEY_EXE_TI_NO, exeTiNo).putExtra(KEY_EXE_TI_ID, exeTiId)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
