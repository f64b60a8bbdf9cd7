/*
 * Posts a new topic into the current group. send() sends signed-out users (USERID <= 0) to login
 * without a request. It then requires both the trimmed title and the trimmed content, disables the
 * send button, and calls sendTopic with SkuHelper.GROUP_ID, AppTypeHelper.APP_TYPE and the
 * topicType extra on an io thread bound to the lifecycle. State 0 posts EventBusSendTopicSuccess,
 * shows a success toast, sets RESULT_OK and finishes. Other answers and errors show a toast and
 * enable the button again.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.utils.ClickUtils
import com.evdanix.duiba.luntan.LoginGuard
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.api.LunTanApiClient
import com.evdanix.duiba.luntan.topiclist.entity.EventBusSendTopicSuccess
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/** Writes a new topic (title and content) of topicType into the current group; signed-in users only. */
class SendTopicActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.lt_activity_send_topic

    override fun initViews() {
        ClickUtils.setOnClick(findViewById(R.id.lt_send_topic_back_itv), this)
        ClickUtils.setOnClick(findViewById(R.id.lt_send_topic_send_tv), this)
    }

    override fun loadData() {}

    override fun click(v: View) {
        when (v.id) {
            R.id.lt_send_topic_back_itv -> finish()
            R.id.lt_send_topic_send_tv -> send()
        }
    }

    private fun send() {
        if (UserHelper.USERID <= 0) {
            // The login screen opens from the application context. Nothing the user typed is
            // cleared.
            LoginGuard().toLogin(applicationContext, "r_bbs_sendtopic_register")
            return
        }
        val title = findViewById<EditText>(R.id.lt_send_topic_title_et).text.toString().trim()
        val content = findViewById<EditText>(R.id.lt_send_topic_content_et).text.toString().trim()
        // Both fields must be non-blank. For example, the title "  " with any content shows the
        // empty toast and sends nothing.
        if (title.isEmpty() || content.isEmpty()) {
            toast(getString(R.string.lt_send_topic_empty_toast))
            return
        }
        val send = findViewById<View>(R.id.lt_send_topic_send_tv)
        send.isEnabled = false
        // topicType falls back to 1 when the extra is missing. AppTypeHelper.APP_TYPE is the
        // global that ForumConfig.init overwrites when it gets a positive app type.
        LunTanApiClient.getService().sendTopic(UserHelper.USERID, SkuHelper.GROUP_ID, AppTypeHelper.APP_TYPE,
            intent.getIntExtra(KEY_TOPIC_TYPE, 1), title, content)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                send.isEnabled = true
                if (it.state == 0) {
                    EventBus.getDefault().post(EventBusSendTopicSuccess())
                    toast(getString(R.string.lt_send_topic_success_toast))
                    // RESULT_OK reaches only a caller that used startActivityForResult, and
                    // start() below uses startActivity.
                    setResult(Activity.RESULT_OK)
                    finish()
                } else toast(it.stateInfo ?: getString(R.string.lt_send_topic_fail_toast))
            }, {
                send.isEnabled = true
                toast(getString(R.string.lt_send_topic_fail_toast))
            })
    }

    private fun toast(text: String) = Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT).show()

    companion object {
        const val KEY_TOPIC_TYPE = "topicType"

        fun start(activity: Activity, topicType: Int) {
            activity.startActivity(Intent(activity, SendTopicActivity::class.java).putExtra(KEY_TOPIC_TYPE, topicType))
        }
    }
}
