/*
 * Builds the personal-centre grid of function entries. On creation the view inflates its layout
 * into itself, gives the RecyclerView a four-column grid and a MyFunctionAdapter, then hands the
 * adapter a fixed list of FunctionItem entries. Which entries appear depends on BuildManager's app
 * type, which is read once at construction. All three constructors carry the same body (from code,
 * from XML, and from XML with a default style attribute), so any edit to the entries must be made
 * in each of them.
 */
package com.evdanix.ssx.app_ssx.ui.user

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ssx.app_ssx.AppResource
import com.evdanix.ssx.lib_common.BuildManager

/**
 * describe :个人中心功能列表
 */

class UserCenterFunctionsView : ConstraintLayout {

    /**
     * context!! throws a NullPointerException for a null context. The cast to Activity below also
     * requires the context to be an Activity, or construction fails with a ClassCastException.
     */
    constructor(context: Context?) : super(context!!) {
        // Inflating with this as the root attaches the layout's children to this ConstraintLayout,
        // which is why findViewById just after can find the RecyclerView; it must run first.
        View.inflate(this.context, AppResource.LayoutIds.ssx_layout_user_center_functions, this)
        // The span count 4 makes entries fill left to right, four per row.
        val manager = GridLayoutManager(this.context, 4)
        val rv = findViewById<RecyclerView>(AppResource.Id.ssx_rv_function_item)
        rv.layoutManager = manager
        val adapter = MyFunctionAdapter(this.context as Activity)
        // The adapter is attached while still empty; setItems at the end supplies the entries.
        rv.adapter = adapter
        val list = ArrayList<FunctionItem>()
        list.add(FunctionItem(1, this.context.getString(AppResource.StringIds.ssx_my_cache), AppResource.DrawableIds.ssx_more_ic_download))
        // App type 12 gives entries 1, 11, 5, 6, 7, 8, 9, 10, which make two full rows. Any other
        // type gives entries 1 to 10, in rows of 4, 4 and 2. Entry 5 therefore lands third in the
        // first row for type 12 but first in the second row otherwise.
        if (BuildManager.getInstance().getAppType() == 12){
            // Entry 11 takes the place of entries 2 to 4 and reuses the drawable of entry 4.
            list.add(FunctionItem(11, "喜欢图片" , AppResource.DrawableIds.ssx_my_qbank_collect))
        }else{
            list.add(FunctionItem(2, this.context.getString(AppResource.StringIds.ssx_my_qback_record), AppResource.DrawableIds.ssx_more_ic_problem))
            list.add(FunctionItem(3, this.context.getString(AppResource.StringIds.ssx_qbank_error), AppResource.DrawableIds.ssx_my_qbank_error))
            list.add(FunctionItem(4, this.context.getString(AppResource.StringIds.ssx_qbank_collect), AppResource.DrawableIds.ssx_my_qbank_collect))
        }
        // Entries 5 to 10 follow in every app type, in this fixed order.
        list.add(FunctionItem(5, this.context.getString(AppResource.StringIds.ssx_user_my_news), AppResource.DrawableIds.ssx_my_news))
        list.add(FunctionItem(6, this.context.getString(AppResource.StringIds.ssx_my_invitation), AppResource.DrawableIds.ssx_more_ic_post))
        list.add(FunctionItem(7, this.context.getString(AppResource.StringIds.ssx_my_order), AppResource.DrawableIds.ssx_more_ic_order))
        list.add(FunctionItem(8, this.context.getString(AppResource.StringIds.ssx_coupon), AppResource.DrawableIds.ssx_more_ic_coupons))
        list.add(FunctionItem(9, this.context.getString(AppResource.StringIds.ssx_feedback), AppResource.DrawableIds.ssx_more_ic_feedback))
        list.add(FunctionItem(10, this.context.getString(AppResource.StringIds.ssx_give_comment), AppResource.DrawableIds.ssx_more_ic_comment))
        // The list is complete before it is handed over, so the adapter receives all entries in
        // one call.
        adapter.setItems(list)
    }

    /**
     * This two-argument form is the one LayoutInflater calls when the view is declared in XML. Its
     * body repeats the first constructor's step for step.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        View.inflate(this.context, AppResource.LayoutIds.ssx_layout_user_center_functions, this)
        val manager = GridLayoutManager(this.context, 4)
        val rv = findViewById<RecyclerView>(AppResource.Id.ssx_rv_function_item)
        rv.layoutManager = manager
        val adapter = MyFunctionAdapter(this.context as Activity)
        rv.adapter = adapter
        val list = ArrayList<FunctionItem>()
        list.add(FunctionItem(1, this.context.getString(AppResource.StringIds.ssx_my_cache), AppResource.DrawableIds.ssx_more_ic_download))
        // This is the same app-type branch as in the first constructor; the entry lists must stay
        // identical across all three constructors.
        if (BuildManager.getInstance().getAppType() == 12){
            list.add(FunctionItem(11, "喜欢图片" , AppResource.DrawableIds.ssx_my_qbank_collect))
        }else{
            list.add(FunctionItem(2, this.context.getString(AppResource.StringIds.ssx_my_qback_record), AppResource.DrawableIds.ssx_more_ic_problem))
            list.add(FunctionItem(3, this.context.getString(AppResource.StringIds.ssx_qbank_error), AppResource.DrawableIds.ssx_my_qbank_error))
            list.add(FunctionItem(4, this.context.getString(AppResource.StringIds.ssx_qbank_collect), AppResource.DrawableIds.ssx_my_qbank_collect))
        }
        list.add(FunctionItem(5, this.context.getString(AppResource.StringIds.ssx_user_my_news), AppResource.DrawableIds.ssx_my_news))
        list.add(FunctionItem(6, this.context.getString(AppResource.StringIds.ssx_my_invitation), AppResource.DrawableIds.ssx_more_ic_post))
        list.add(FunctionItem(7, this.context.getString(AppResource.StringIds.ssx_my_order), AppResource.DrawableIds.ssx_more_ic_order))
        list.add(FunctionItem(8, this.context.getString(AppResource.StringIds.ssx_coupon), AppResource.DrawableIds.ssx_more_ic_coupons))
        list.add(FunctionItem(9, this.context.getString(AppResource.StringIds.ssx_feedback), AppResource.DrawableIds.ssx_more_ic_feedback))
        list.add(FunctionItem(10, this.context.getString(AppResource.StringIds.ssx_give_comment), AppResource.DrawableIds.ssx_more_ic_comment))
        adapter.setItems(list)
    }

    /**
     * This form adds a default style attribute for the superclass. Everything after super repeats
     * the other two constructors.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        View.inflate(this.context, AppResource.LayoutIds.ssx_layout_user_center_functions, this)
        val manager = GridLayoutManager(this.context, 4)
        val rv = findViewById<RecyclerView>(AppResource.Id.ssx_rv_function_item)
        rv.layoutManager = manager
        val adapter = MyFunctionAdapter(this.context as Activity)
        rv.adapter = adapter
        val list = ArrayList<FunctionItem>()
        list.add(FunctionItem(1, this.context.getString(AppResource.StringIds.ssx_my_cache), AppResource.DrawableIds.ssx_more_ic_download))
        // Keep this branch and the entry numbers matched with the other two constructors, so the
        // grid looks the same however the view is created.
        if (BuildManager.getInstance().getAppType() == 12){
            list.add(FunctionItem(11, "喜欢图片" , AppResource.DrawableIds.ssx_my_qbank_collect))
        }else{
            list.add(FunctionItem(2, this.context.getString(AppResource.StringIds.ssx_my_qback_record), AppResource.DrawableIds.ssx_more_ic_problem))
            list.add(FunctionItem(3, this.context.getString(AppResource.StringIds.ssx_qbank_error), AppResource.DrawableIds.ssx_my_qbank_error))
            list.add(FunctionItem(4, this.context.getString(AppResource.StringIds.ssx_qbank_collect), AppResource.DrawableIds.ssx_my_qbank_collect))
        }
        list.add(FunctionItem(5, this.context.getString(AppResource.StringIds.ssx_user_my_news), AppResource.DrawableIds.ssx_my_news))
        list.add(FunctionItem(6, this.context.getString(AppResource.StringIds.ssx_my_invitation), AppResource.DrawableIds.ssx_more_ic_post))
        list.add(FunctionItem(7, this.context.getString(AppResource.StringIds.ssx_my_order), AppResource.DrawableIds.ssx_more_ic_order))
        list.add(FunctionItem(8, this.context.getString(AppResource.StringIds.ssx_coupon), AppResource.DrawableIds.ssx_more_ic_coupons))
        list.add(FunctionItem(9, this.context.getString(AppResource.StringIds.ssx_feedback), AppResource.DrawableIds.ssx_more_ic_feedback))
        list.add(FunctionItem(10, this.context.getString(AppResource.StringIds.ssx_give_comment), AppResource.DrawableIds.ssx_more_ic_comment))
        adapter.setItems(list)
    }
}
