/*
 * Shows a 60 by 60 dp dialog near the bottom-right corner that does not take input focus; tapping
 * its consult row shows a toast. show goes through showDialogFragment, which sets DialogFragment's
 * private shown and dismissed flags by reflection and adds the fragment with
 * commitAllowingStateLoss.
 */
package com.evdanix.cet.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.evdanix.design.R

class GoodsDetailReturnCashDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(): GoodsDetailReturnCashDialogFragment {
            return GoodsDetailReturnCashDialogFragment()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE,
            R.style.cet_not_block_activity_focus_dialog_fragment_style)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Assigning FLAG_NOT_FOCUSABLE replaces the window's existing flags, so focus stays
            // with the activity behind; x and y are offsets of 20 dp and 122 dp from the right and
            // bottom edges set by the gravity.
            window?.attributes?.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            window!!.attributes?.gravity = Gravity.BOTTOM or Gravity.RIGHT
            window!!.attributes?.y = ConvertUtils.dp2px(122F)
            window!!.attributes?.x = ConvertUtils.dp2px(20F)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        showDialogFragment(this, manager, tag)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_goods_detail_wx_small_program,
            container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val rlConsult = view?.findViewById<RelativeLayout>(R.id.rl_consult)
        rlConsult?.setOnClickListener { ToastUtils.showShort("跳转到小程序") }
    }

    override fun onStart() {
        // The size is set before super.onStart, which shows the dialog.
        dialog?.window?.setLayout(ConvertUtils.dp2px(60F), ConvertUtils.dp2px(60F))
        super.onStart()
    }

    /**
     * 通过反射设置 DialogFragment 的显示状态，并用 commitAllowingStateLoss 添加到 FragmentManager
     */
    fun showDialogFragment(
        dialogFragment: DialogFragment,
        manager: FragmentManager,
        tag: String?,
    ) {
        try {
            // Climbs the class chain to the class named DialogFragment, because getDeclaredField
            // only finds fields declared on that exact class.
            var superclass: Class<*> = dialogFragment::class.java.superclass
            Log.e("BaseDialogHelper", "simpleName = " + superclass.simpleName)
            while (superclass.simpleName != DialogFragment::class.java.simpleName) {
                superclass = superclass.superclass
                Log.e("BaseDialogHelper", "superclass.getSuperclass = " + superclass.simpleName)
            }
            // Marks the fragment as shown by this caller and not dismissed, so the base class
            // treats it as an open dialog.
            val mShownByMe = superclass.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe.setBoolean(dialogFragment, true)
            val mDismissed = superclass.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed.setBoolean(dialogFragment, false)
        } catch (e: java.lang.NoSuchFieldException) {
            // A missing field is only logged, and the fragment is still added below.
            Log.d("BaseDialogHelper", Log.getStackTraceString(e))
            e.printStackTrace()
        } catch (e: java.lang.IllegalAccessException) {
            e.printStackTrace()
            Log.d("BaseDialogHelper", Log.getStackTraceString(e))
        }
        // Skipped when the fragment is already added; commitAllowingStateLoss lets the add go
        // through even after the host has saved its state.
        if (!dialogFragment.isAdded) {
            val ft = manager.beginTransaction()
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            ft.add(dialogFragment, tag)
            ft.commitAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
