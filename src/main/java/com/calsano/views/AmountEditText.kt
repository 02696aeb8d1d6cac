/*
 * Keeps a numeric field's digits grouped by commas every three places from the right, and exposes
 * the plain digits and their Long value. The inner watcher is the only TextWatcher attached to the
 * view; other watchers register with it and get its callbacks relayed. afterTextChanged rebuilds
 * and parses the text, then writes it back with setText. The nested afterTextChanged that this
 * causes finds the text unchanged and relays it, so outside watchers get afterTextChanged once,
 * for the grouped text.
 */
package com.calsano.views

import android.content.Context
import android.database.Observable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet

/**
 * 金额输入框，输入时从个位起每三位数字插入一个逗号
 */
open class AmountEditText : ClearEditText {
    private val formattedText = StringBuilder()
    private val mAmountText = StringBuilder()
    /**
     * Length of the text this class last wrote with setText. The afterTextChanged call caused by
     * that setText sees this length and the same text and stops.
     */
    private var formattedLength: Int = 0

    var amountValue: Long = 0L
        private set
    var amountMaxValue: Long = Long.MAX_VALUE
        set(value) {
            // The maximum is kept at 1 or more, and a current amount above the new maximum is
            // replaced by the maximum.
            val max = Math.max(1L, Math.min(value, Long.MAX_VALUE))
            if (field == max) return
            field = max
            if (amountValue > max) resetAmount()
        }
    val amountText: String get() = mAmountText.toString()
    private var amountWatcher: AmountTextWatcher? = null

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        setInputType(0)
        // The watcher is made on first need, here or in the overrides below, whichever runs first.
        if (amountWatcher == null) amountWatcher = AmountTextWatcher()
        addTextChangedListener(amountWatcher!!)
    }

    /** 超出上限时以上限值重新填入 */
    fun resetAmount() {
        amountValue = 0
        // Zeroing formattedLength keeps the afterTextChanged caused by setText off its
        // unchanged-text shortcut, so amountValue is parsed again from the maximum.
        formattedLength = 0
        setText(amountMaxValue.toString())
    }

    final override fun addTextChangedListener(watcher: TextWatcher) {
        if (amountWatcher == null) amountWatcher = AmountTextWatcher()
        // Only the inner watcher reaches TextView; other watchers join its Observable list, and
        // adding the same one twice makes registerObserver throw IllegalStateException.
        if (watcher == amountWatcher)
             super.addTextChangedListener(watcher)
        else amountWatcher?.registerObserver(watcher)
    }

    final override fun removeTextChangedListener(watcher: TextWatcher) {
        if (amountWatcher == null) amountWatcher = AmountTextWatcher()
        if (watcher == amountWatcher)
             super.removeTextChangedListener(watcher)
        // A watcher that was never added is ignored, as TextView ignores it.
        else try { amountWatcher?.unregisterObserver(watcher) } catch (e: IllegalStateException) {}
    }

    override fun setInputType(type: Int) { super.setInputType(InputType.TYPE_CLASS_NUMBER) }

    inner class AmountTextWatcher: Observable<TextWatcher>(), TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s == null || s.isNotEmpty() != true) {
                formattedText.clear()
                formattedLength = 0
                mAmountText.clear()
                amountValue = 0L
                dispatchAfterTextChanged(s); return
            }
            val textLength = s.length
            if (textLength == formattedLength && s.toString() == formattedText.toString()) { dispatchAfterTextChanged(s); return }

            formattedText.clear()
            mAmountText.clear()

            var startIndex = selectionEnd
            // A caret at 0 is taken as the end of the text.
            if (startIndex == 0) startIndex = textLength

            var splitIndex = 0
            val splitSize = 3
            // Walking from the last character, commas are dropped and digits are copied; after
            // every third digit a comma goes in, unless that digit was the first. The caret moves
            // back for each dropped comma before it and forward for each added one. Example:
            // "12345" with the caret at 5 gives "12,345" with the caret at 6.
            for (i in textLength - 1 downTo 0) {
                val char = s[i].toString()
                if (char == ",") {
                    if (i <= startIndex) startIndex--
                    continue
                }
                ++splitIndex; formattedText.insert(0, char); mAmountText.insert(0, char)
                if (splitIndex != splitSize) continue
                splitIndex = 0; if (i == 0) break; if (i <= startIndex) startIndex++; formattedText.insert(0, ",")
            }
            try {
                // Digits beyond Long range make toLong throw; that case, like a value above
                // amountMaxValue, puts the maximum in the field.
                amountValue = if (mAmountText.length > 0) mAmountText.toString().toLong() else 0L
                if (amountValue > amountMaxValue) { resetAmount(); return }
                // Set before setText so the nested afterTextChanged matches it.
                formattedLength = formattedText.length
                setText(formattedText); setSelection(startIndex)
            }
            catch (e: Exception) { resetAmount(); return }
        }
        /**
         * Relayed for every change, so an edit that gets reformatted reaches outside watchers
         * twice here: once for the typed text and once for setText.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            synchronized(mObservers) { for(watcher in mObservers) watcher.beforeTextChanged(s, start, count, after) }
        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            synchronized(mObservers) { for(watcher in mObservers) watcher.onTextChanged(s, start, before, count) }
        }

        fun dispatchAfterTextChanged(s: Editable?) {
            synchronized(mObservers) { for(watcher in mObservers) watcher.afterTextChanged(s) }
        }
    }
}
