/*
 * Reformats a typed phone number in place with dashes and keeps the bare digits for callers. The
 * widget registers one TextChangeDispatcher with the underlying TextView and puts every other
 * watcher into the dispatcher's observer list, so outside watchers only get events through it.
 * After each edit the dispatcher strips non-digits and matches the digits against the mobile,
 * landline and 400-service patterns. It then writes the dashed text back with setText and moves
 * the cursor. That write re-enters afterTextChanged, which then only notifies observers. The input
 * type is always the phone class, whatever callers ask for.
 */
package com.calsano.views

import android.content.Context
import android.database.Observable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet

open class PhoneEditText : ClearEditText {

    /**
     * Length of the last text this widget wrote back; together with textBuilder it lets
     * afterTextChanged recognise its own setText.
     */
    private var lastLength = 0
    /**
     * Reused buffer that first collects the digits and then the dashed output, which stays here
     * until the next edit for the re-entry check.
     */
    private var textBuilder = StringBuilder()
    private var phoneText: String = ""
    private var dispatcher: TextChangeDispatcher? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Any value passed to setInputType becomes TYPE_CLASS_PHONE, so the 0 here only applies
        // the phone type.
        setInputType(0)
        if (dispatcher == null) {
            dispatcher = TextChangeDispatcher()
        }
        addTextChangedListener(dispatcher!!)
    }

    /**
     * 添加自定义 TextWatcher, 即 EditText#addTextChangedListener(watcher)
     */
    final override fun addTextChangedListener(watcher: TextWatcher) {
        if (dispatcher == null) {
            dispatcher = TextChangeDispatcher()
        }
        // Only the dispatcher is attached to the TextView itself;
        // android.database.Observable.registerObserver throws IllegalStateException if the same
        // watcher is added twice.
        if (watcher === dispatcher) {
            super.addTextChangedListener(watcher)
        } else {
            dispatcher?.registerObserver(watcher)
        }
    }

    /**
     * 去掉分隔符后的纯数字号码
     */
    open fun getPhoneText(): String = phoneText

    /**
     * 移除自定义 TextWatcher, 即 EditText#removeTextChangedListener(watcher)
     */
    final override fun removeTextChangedListener(watcher: TextWatcher) {
        if (dispatcher == null) {
            dispatcher = TextChangeDispatcher()
        }
        if (watcher === dispatcher) {
            // Removing the dispatcher detaches the formatting from the TextView, and its observers
            // stop receiving events.
            super.removeTextChangedListener(watcher)
        } else {
            // A watcher that was never added is ignored, as TextView ignores it.
            try {
                dispatcher?.unregisterObserver(watcher)
            } catch (e: IllegalStateException) {
            }
        }
    }

    override fun setInputType(type: Int) {
        //  只能电话格式输入
        super.setInputType(InputType.TYPE_CLASS_PHONE)
    }

    /**
     * 文本监听器分发器
     */
    inner class TextChangeDispatcher : Observable<TextWatcher>(), TextWatcher {

        /**
         * Observers get afterTextChanged only from the two early exits below, so they see the
         * settled text, never a raw edit that is about to be reformatted.
         */
        private fun notifyAfterTextChanged(s: Editable?) {
            synchronized(mObservers) {
                for (watcher in mObservers) {
                    watcher.afterTextChanged(s)
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {
            if (s.isNullOrEmpty()) {
                //  清空文本的时候, 清除输出的 phoneText
                textBuilder.clear()
                lastLength = 0
                phoneText = ""
                notifyAfterTextChanged(s)
                return
            }
            // The setText below runs this method again with the formatted text. Its length then
            // equals lastLength and its text equals textBuilder, so watchers are notified once and
            // the recursion ends here.
            if (s?.length == lastLength && s.toString() == textBuilder.toString()) {
                //  避免死循环
                notifyAfterTextChanged(s)
                return
            }

            // Cursor offset within the raw edit; it moves as characters are dropped or dashes are
            // inserted, so it stays next to the same digit.
            var cursorPosition = selectionEnd

            textBuilder.clear()
            s?.forEachIndexed { index, item ->
                val char = item.toString()

                // Every non-digit, old dashes included, is dropped; each one before the cursor
                // moves the cursor one place left. Example: deleting the last digit of
                // 138-1234-5678 leaves 138-1234-567 with cursor 12; the two dashes bring it to 10
                // over ten digits, which match no pattern and stay without dashes.
                if (char != "-" && digitPattern.matches(char)) {
                    textBuilder.append(char)
                } else if (index < cursorPosition) {
                    cursorPosition--
                }
            }

            phoneText = textBuilder.toString()


            // Example: typing the eleventh digit gives 13812345678 with cursor 11; the dash at 3
            // moves it to 12, and the dash at 8 moves it to 13.
            if (mobilePattern.matches(phoneText)) {
                //  手机号的正则表达式
                //  138-1234-5678 格式
                textBuilder.insert(3, "-")

                if (cursorPosition > 3) {
                    cursorPosition++
                }

                textBuilder.insert(8, "-")
                if (cursorPosition > 8) {
                    cursorPosition++
                }
            } else if (landlinePattern.matches(phoneText).or(servicePattern.matches(phoneText))) {
                //  座机或 400 服务电话
                if (phoneText.length == 10) {
                    //  XXX-XXX-XXXX 格式
                    textBuilder.insert(3, "-")
                    if (cursorPosition > 3) {
                        cursorPosition++
                    }
                    textBuilder.insert(7, "-")
                    if (cursorPosition > 7) {
                        cursorPosition++
                    }
                } else {
                    //  XXXX-XXX-XXXX(X) 格式
                    textBuilder.insert(4, "-")
                    if (cursorPosition > 4) {
                        cursorPosition++
                    }
                    textBuilder.insert(8, "-")
                    if (cursorPosition > 8) {
                        cursorPosition++
                    }
                }

            }

            // Set before setText, because setText calls afterTextChanged again at once and the
            // guard above needs this length.
            lastLength = textBuilder.length

            // Observers receive beforeTextChanged and onTextChanged for this write as well as for
            // the user's edit.
            setText(textBuilder)
            setSelection(cursorPosition)

        }

        /**
         * Forwarded unconditionally, including for the widget's own setText.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            synchronized(mObservers) {
                for (i in mObservers) {
                    i.beforeTextChanged(s, start, count, after)
                }
            }
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            synchronized(mObservers) {
                for (i in mObservers) {
                    i.onTextChanged(s, start, before, count)
                }
            }
        }
    }

    companion object{
        private val digitPattern = "[0-9]".toRegex()
        /**
         * Used with matches, so each pattern must cover the whole digit string: mobile is 11
         * digits starting 1 then 3-9, landline is 10 to 12 digits starting 0 then 1-9, and service
         * is 10 digits starting 400.
         */
        private val mobilePattern = "^1[3-9]\\d{9}".toRegex()
        private val landlinePattern = "^0[1-9]\\d{1,2}\\d{7,8}".toRegex()
        private val servicePattern = "^400\\d{7}".toRegex()
    }

}
