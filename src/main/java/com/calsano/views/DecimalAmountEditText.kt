/*
 * Formats typed amounts as grouped decimal text. Every edit reaches the private TextWatcherHub,
 * which drops old commas, cuts the fraction to decimalPlaces and regroups the integer part in
 * threes. It then writes the result back with setText and keeps the cursor in place. The parsed
 * number goes to amountValue and the comma-free digits to amountText, while an amount above
 * amountMaxValue goes to resetAmount. Outside watchers are held by the hub rather than the
 * TextView, so they see afterTextChanged only for the formatted text.
 */
package com.calsano.views

import android.content.Context
import android.database.Observable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet

open class DecimalAmountEditText : ClearEditText {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : super(context, attrs) {
        // Assigning inputType calls the overridden setInputType, so the field ends up as a decimal
        // number type whatever value is assigned here.
        inputType = InputType.TYPE_NULL
        if (null == watcherHub) {
            watcherHub = TextWatcherHub()
        }
        // The hub is the only watcher registered on the TextView itself, and
        // addTextChangedListener recognizes it and passes it to super.
        this.addTextChangedListener(watcherHub!!)
    }

    private var watcherHub: TextWatcherHub? = null

    final override fun addTextChangedListener(watcher: TextWatcher) {
        if (null == watcherHub) {
            watcherHub = TextWatcherHub()
        }
        if (watcher == watcherHub) {
            super.addTextChangedListener(watcher)
        } else {
            // Other watchers go into the hub's observer list, and android.database.Observable
            // throws IllegalStateException when the same watcher is registered twice.
            watcherHub?.registerObserver(watcher)
        }
    }

    final override fun removeTextChangedListener(watcher: TextWatcher) {
        if (null == watcherHub) {
            watcherHub = TextWatcherHub()
        }
        if (watcher == watcherHub) {
            super.removeTextChangedListener(watcher)
        } else {
            // A watcher that was never added is ignored, as TextView ignores it.
            try {
                watcherHub?.unregisterObserver(watcher)
            } catch (e: IllegalStateException) {
            }
        }
    }

    /** 始终使用带小数点的数字输入类型 **/
    override fun setInputType(type: Int) {
        // The requested type is ignored, including the TYPE_NULL set in the constructor.
        super.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
    }

    /**
     * 格式化后的文本
     */
    private var formattedText = StringBuilder()

    /**
     * 用户输入的实际金额
     */
    private val amountText = StringBuilder()

    var amountValue = 0.0
        private set

    @set:Throws(IllegalArgumentException::class)
    open var amountMaxValue = Double.MAX_VALUE
        set(value) {
            // The negated comparison rejects NaN as well as zero and negatives, and Math.min below
            // turns positive infinity into Double.MAX_VALUE.
            if (!(value > 0.0)) {
                throw IllegalArgumentException("'amountMaxValue' must be > [0.0]")
            }

            val realValue = Math.min(value, Double.MAX_VALUE)
            if (field == realValue) {
                return
            }
            field = realValue
            if (amountValue > field) {
                resetAmount()
            }
        }

    /** 小数点后保留小数位 **/
    @set:Throws(IllegalArgumentException::class)
    open var decimalPlaces = 2
        set(value) {
            if (value < 1) {
                throw IllegalArgumentException("'decimalPlaces' must be >= 1")
            }
            if (field == value) {
                return
            }
            field = value
            // Surplus fraction digits are cut from amountText and passed back through setText so
            // the watcher reformats them. For example, '12.3456' with decimalPlaces 2 gives
            // decimalPos 5 and the text '12.34'.
            val dotPos = amountText.indexOf(".")
            if (dotPos != -1) { // 包含小数点
                val decimalPos = dotPos.inc().plus(decimalPlaces)
                if (decimalPos < amountText.length) { // 超过小数位后删除
                    val tmp = amountText.substring(0, decimalPos)
                    setText(tmp)
                }
            }
        }

    /** 上次格式化后的文本长度 **/
    private var lastLength = 0

    // region
    fun resetAmount() {
        amountValue = 0.0
        lastLength = 0
        setText(amountMaxValue.toBigDecimal().toPlainString())
    }

    open fun getAmountText(): String {
        return amountText.toString()
    }

    private inner class TextWatcherHub : Observable<TextWatcher>(), TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // mObservers is the list kept by android.database.Observable, and locking it keeps
            // forwarding from overlapping with register or unregister calls, which lock the same
            // list.
            synchronized(mObservers) {
                for (watcher in mObservers) {
                    watcher.beforeTextChanged(s, start, count, after)
                }
            }
        }

        /**
         * The hub's own afterTextChanged uses this to decide when outside watchers receive the
         * final text.
         */
        fun notifyAfterTextChanged(s: Editable?) {
            synchronized(mObservers) {
                for (watcher in mObservers) {
                    watcher.afterTextChanged(s)
                }
            }
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            synchronized(mObservers) {
                for (watcher in mObservers) {
                    watcher.onTextChanged(s, start, before, count)
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {
            val length = s?.length ?: 0
            // Empty text clears all state and is forwarded at once without formatting.
            if (s == null || length <= 0) {
                formattedText.clear()
                lastLength = 0
                amountText.clear()
                amountValue = 0.0
                notifyAfterTextChanged(s)
                return
            }
            // The same length and text mark the echo of our own setText(formattedText), which is
            // only forwarded, so formatting does not recurse.
            if (length == lastLength && s.toString() == formattedText.toString()) {
                notifyAfterTextChanged(s)
                return
            }
            formattedText.clear()
            amountText.clear()
            var fraction = 0
            // Only the first dot counts. The fraction keeps the dot plus at most decimalPlaces
            // characters, and fraction marks where the integer part ends.
            val decimalPos = s.indexOf(".")
            if (decimalPos != -1) {
                val subString = s.subSequence(decimalPos, Math.min(decimalPos.inc().plus(decimalPlaces), length)).toString()
                formattedText.append(subString)
                amountText.append(subString)
                fraction = decimalPos
            } else {
                fraction = length
            }
            var selectEnd = selectionEnd
            // A selection end of 0 is treated as the end of the text, and the cursor is then held
            // within the integer part, the dot and the allowed decimals.
            if (selectEnd == 0) {
                selectEnd = length
            }
            var selectPos = Math.min(fraction.inc().plus(decimalPlaces), selectEnd)
            var segment = 0
            // The loop walks the integer part right to left, dropping old commas and adding one
            // after every third digit unless that digit is the first character. With two decimals,
            // '1234567.891' becomes '1,234,567.89' and amountText '1234567.89'. Each comma removed
            // or added at or before the cursor moves selectPos by one.
            for (index in fraction.dec() downTo 0) {
                val item = s[index].toString()
                if (item == ",") {
                    if (index <= selectPos) {
                        selectPos--
                    }
                    continue
                }
                segment++
                formattedText.insert(0, item)
                amountText.insert(0, item)
                if (segment == 3) {
                    if (index != 0) {
                        if (index <= selectPos) {
                            selectPos++
                        }
                        formattedText.insert(0, ",")
                    }
                    segment = 0
                }
            }
            try {
                var parseValue = if (amountText.isNotEmpty()) {
                    amountText.toString().toDouble()
                } else {
                    0.0
                }
                amountValue = parseValue
                if (amountValue > amountMaxValue) {
                    resetAmount()
                    return
                }
                // The new length is stored before setText so that the re-entrant afterTextChanged
                // call recognizes its own output and only forwards it.
                lastLength = formattedText.length
                setText(formattedText)
                setSelection(selectPos)
            } catch (e: Exception) {
                resetAmount()
            }
        }
    }
    // endregion
}
