package com.evdanix.duiba.duiabang_core.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view that draws its text with the forum's icon font (assets/iconfont.ttf) when the app has it. */
class IconFontTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatTextView(context, attrs, defStyle) {
    init {
        iconFont(context)?.let { typeface = it }
    }

    companion object {
        private var font: Typeface? = null
        private var tried = false
        private fun iconFont(context: Context): Typeface? {
            if (!tried) {
                tried = true
                font = try { Typeface.createFromAsset(context.assets, "iconfont.ttf") } catch (e: Exception) { null }
            }
            return font
        }
    }
}
