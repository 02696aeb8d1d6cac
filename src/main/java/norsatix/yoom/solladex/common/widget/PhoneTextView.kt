/*
 * Text view that keeps the raw text given to setText and shows it unchanged while unselected, or
 * masked while selected. setText and setSelected both call updateMaskedText, which always writes
 * through super.setText, so the masked form never overwrites the raw copy. Clicks go to an
 * ActionClickListener built with 9 and this view.
 */
package norsatix.yoom.solladex.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.ui.click.ActionClickListener

/**
 * 手机号的屏蔽中间位数显示
 */
class PhoneTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var text: CharSequence? = null
    private var bufferType: BufferType? = null

    init {
        val listener = ActionClickListener(9, this)
        setOnClickListener(listener)
        // Property initializers run after the superclass constructor and reset text to null, so
        // the text already shown is read back here.
        text = super.getText()
    }

    // 更新屏蔽文本
    fun updateMaskedText() {

        val builder = StringBuilder()
        // The finally block runs on every return, so null or empty text clears the display and
        // unselected text appears unchanged.
        try {
            val text = this.text ?: return
            val count = text.length
            if (count <= 0) return

            if (!isSelected) {
                builder.append(text)
                return
            }

            // Worked cases: 12345678901 gives 123****8901, 1234567 gives ******4567, and 1234
            // gives ******4.
            if (count > 7) {
                builder.append(text.subSequence(0, 3))
                builder.append("****")
                builder.append(text.subSequence(count - 4, count))
            } else if (count > 4) {
                builder.append("******")
                builder.append(text.subSequence(count - 4, count))
            } else {
                builder.append("******")
                builder.append(text.subSequence(count - 1, count))
            }
        } finally {
            super.setText(builder, bufferType)
        }
    }

    override fun setSelected(selected: Boolean) {
        // Returning on unchanged state avoids rebuilding the displayed text.
        if (isSelected == selected) return
        super.setSelected(selected)

        // 更新屏蔽文本
        updateMaskedText()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        this.text = text
        bufferType = type

        // 更新屏蔽文本
        updateMaskedText()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
