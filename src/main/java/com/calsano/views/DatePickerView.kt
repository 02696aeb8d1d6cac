/*
 * Provides a year/month/day picker built from three NumberPickers and a weekday label, keeping a
 * Calendar, the currentYear/currentMonth/currentDay fields and the pickers in step. User scrolls
 * arrive through the three listener classes with notify set, while the public setters reach the
 * same applyYear, applyMonth and setDay with notify cleared, which also writes the picker value.
 * After each year or month change, clampRanges narrows the month and day picker limits whenever
 * the selection sits on minDate's or maxDate's year or month, tracking this with the four clamped
 * flags. Changing either bound re-runs refreshRange against the current selection.
 */
package com.calsano.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.TextView
import app.media.VersionTriple
import java.util.Calendar
import kotlin.math.max
import kotlin.math.min

open class DatePickerView @JvmOverloads constructor(context: Context, set: AttributeSet? = null)  : FrameLayout(context, set, 0) {
    // region 属性 ---------------------------

    /**
     * 当前日历
     */
    val calendar: Calendar = Calendar.getInstance()

    /**
     * 日历（服务于 getMaxDate、getMinDate）
     */
    private val tempCalendar = Calendar.getInstance()

    /**
     * 最小日期
     */

    private var minDate: VersionTriple


    /**
     * 最大日期
     */

    private var maxDate: VersionTriple

    /**
     * 年选择器是否启用
     */
    private var yearPickerEnabled = true

    /**
     * 月选择器是否启用
     */
    private var monthPickerEnabled = true

    /**
     * 日选择器是否启用
     */
    private var dayPickerEnabled = true


    /**
     * 星期显示是否启用
     */
    private var weekViewEnabled = true

    /**
     * 当前年份
     */
    private var currentYear = 0

    /**
     * 当前月份
     */
    private var currentMonth = 1

    /**
     * 当前日
     */
    private var currentDay = 1
    
    /**
     * 年选择器
     */
    private val yearPicker: NumberPicker

    /**
     * 月选择器
     */
    private val monthPicker: NumberPicker

    /**
     * 日选择器
     */
    private val dayPicker: NumberPicker

    /**
     * 星期显示
     */
    private val weekView: TextView

    /**
     * 达到最小日期时，月份有没有被钳制
     */
    private var minMonthClamped = false

    /**
     * 达到最大日期时，月份有没有被钳制
     */
    private var maxMonthClamped = false

    /**
     * 达到最小日期时，日期有没有被钳制
     */
    private var minDayClamped = false

    /**
     * 达到最大日期时，日期有没有被钳制
     */
    private var maxDayClamped = false

    // endregion

    // region 初始化

    init {
        // The layout is inflated detached and then added explicitly. It must provide the picker
        // and label ids looked up below.
        val view = LayoutInflater.from(context).inflate(R.layout.mui_view_date_picker, this, false)

        this.addView(view);

        val yearContainer = view.findViewById<ViewGroup>(R.id.year_container);
        val monthContainer = view.findViewById<ViewGroup>(R.id.month_container);
        val dayContainer = view.findViewById<ViewGroup>(R.id.day_container);
        val weekContainer = view.findViewById<ViewGroup>(R.id.week_container);

        yearPicker = view.findViewById(R.id.year_picker)
        monthPicker = view.findViewById(R.id.month_picker)
        dayPicker = view.findViewById(R.id.day_picker)
        weekView = view.findViewById(R.id.week_view)

        // 默认日期范围
        calendar.set(0, 0, 0, 0, 0, 0);
        // The default lower bound is whatever this Calendar reports after set(0, 0, 0, …). The
        // upper bound is the date at Long.MAX_VALUE milliseconds. Both are read back through the
        // same Calendar, so they follow its calendar system and time zone.
        minDate = VersionTriple(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        );
        
        calendar.timeInMillis = Long.MAX_VALUE;
        maxDate = VersionTriple(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        );    
        
        // 当前日期
        calendar.timeInMillis = System.currentTimeMillis()
        // The selection starts at today's date in the default time zone.
        currentYear = calendar.get(Calendar.YEAR)
        currentMonth = calendar.get(Calendar.MONTH) + 1
        currentDay = calendar.get(Calendar.DAY_OF_MONTH)

        // Proxy selection of the year.
        yearPicker.setOnValueChangedListener(YearChangeListener())
        // The year picker's values are the years themselves.
        yearPicker.minValue = minDate.major
        yearPicker.maxValue = maxDate.major

        // Proxy selection of the month.
        monthPicker.setOnValueChangedListener(MonthChangeListener())
        monthPicker.minValue = 1
        monthPicker.maxValue = 12

        // Proxy selection of the day.
        dayPicker.setOnValueChangedListener(DayChangeListener())
        dayPicker.minValue = 1
        // maxDayOfMonth reads currentYear and currentMonth, which were set just above.
        dayPicker.maxValue = maxDayOfMonth

        // Values are pushed into the pickers only after listeners and ranges are set. NumberPicker
        // does not call onValueChange for programmatic setValue, so these writes don't loop back
        // into the handlers.
        syncYearPicker()
        if (monthPickerEnabled) {
            monthPicker.value = calendar.get(Calendar.MONTH) + 1;
        }
        syncDayPicker();
        updateWeekLabel()

        // Applies the min/max limits right away in case today already lies on a boundary.
        clampRanges()

    }

    // endregion

    // region 方法
    open val dayOfMonth: Int
        get() = calendar.get(Calendar.DATE)

    /**
     * Gregorian month length for currentMonth of currentYear. February has 29 days when the year
     * is divisible by 4 but not 100, or by 400 (2000 → 29, 1900 → 28). Months 1–7 have 31 days
     * when odd, and months 8–12 have 31 days when even, so August has 31 and September 30.
     */
    private val maxDayOfMonth: Int
        get() {
            val year = currentYear
            val month = currentMonth
            return when {
                month == 2 -> if ((year % 400 == 0) || (year % 4 == 0 && year % 100 != 0)) 29 else 28
                month <= 7 && month % 2 == 0 -> 30
                month <= 7 && month % 2 != 0 -> 31
                month > 7 && month % 2 != 0 -> 30
                else -> 31
            }
        }


    /**
     * If the selected month lies past the new limit, it is first moved onto the limit through
     * applyMonth with notify false. A call with the same limit does nothing.
     */
    private fun setMaxMonth(maxMonth: Int) {
        if (monthPicker.maxValue == maxMonth) {
            return
        }
        if (monthPicker.value > maxMonth) {
            applyMonth(currentMonth, maxMonth, false)
        }
        monthPicker.maxValue = maxMonth
    }

    /**
     * Moves a day past the new limit onto it before changing the picker's maximum. The three
     * setters below follow the same pattern for the other limits.
     */
    private fun setMaxMonthDay(maxDay: Int) {
        if (dayPicker.maxValue == maxDay) {
            return
        }
        if (dayPicker.value > maxDay) {
            setDay(currentDay, maxDay, false)
        }
        dayPicker.maxValue = maxDay
    }

    private fun setMinMonth(minMonth: Int) {
        if (monthPicker.minValue == minMonth) {
            return
        }
        if (monthPicker.value < minMonth) {
            applyMonth(currentMonth, minMonth, false)
        }
        monthPicker.minValue = minMonth
    }

    private fun setMinMonthDay(minDay: Int) {
        if (dayPicker.minValue == minDay) {
            return
        }
        if (dayPicker.value < minDay) {
            setDay(currentDay, minDay, false)
        }
        dayPicker.minValue = minDay
    }

    /**
     * Runs both clamp passes. Then, if a month flag flipped and the picker now shows something
     * other than currentMonth, it replays that change through applyMonth with notify true; days
     * are handled the same way. applyMonth calls clampRanges again, but the nested call only
     * replays when a flag changes once more.
     */
    private fun clampRanges() {
        val before = this.minMonthClamped
        val after = this.maxMonthClamped
        val before2 = this.minDayClamped
        val after2 = this.maxDayClamped

        try {
            clampToMin()
            clampToMax()
        } finally {
            if ((before != this.minMonthClamped || after != this.maxMonthClamped) && (monthPicker.value != currentMonth)) {
                notifyMonthChanged(this, currentMonth, monthPicker.value);
            }
            if ((before2 != this.minDayClamped || after2 != this.maxDayClamped) && (dayPicker.value != currentDay)) {
                notifyDayChanged(this, currentDay, dayPicker.value);
            }
            
        }
    }

    /**
     * At or below minDate's year, the month minimum becomes minDate's month. If currentMonth is
     * also at or below it, the day minimum becomes minDate's day. Example with min 2020-03-15: in
     * March 2020 the day range starts at 15, and moving to April restores 1. Leaving the boundary
     * year restores both minimums.
     */
    private fun clampToMin() {
        if (currentYear <= minDate.major) {
            if (monthPickerEnabled && !minMonthClamped) {
                minMonthClamped = true;
                setMinMonth(minDate.minor)
            }
            if (!dayPickerEnabled) {
                return;
            }
            
            if (currentMonth <= minDate.minor) {
                if (!minDayClamped) {
                    minDayClamped = true;
                    setMinMonthDay(minDate.patch)
                }
            } else if (minDayClamped) {
                minDayClamped = false;
                setMinMonthDay(1)
            }

            return;
        }
        if (minMonthClamped) {
            minMonthClamped = false;
            setMinMonth(1)
        }
        if (minDayClamped) {
            minDayClamped = false;
            setMinMonthDay(1);
        }
        
    }
    
    /**
     * This mirrors clampToMin for the upper bound. When the maximum day is released, it goes back
     * to the real month length rather than 31.
     */
    private fun clampToMax() {
        if (currentYear >= maxDate.major) {
            if(monthPickerEnabled && !maxMonthClamped){
                maxMonthClamped = true;
                setMaxMonth(maxDate.minor)
            }
            if (!dayPickerEnabled) {
                return;
            }
            
            if (currentMonth >= maxDate.minor) {
                if (!maxDayClamped) {
                    maxDayClamped = true;
                    setMaxMonthDay(maxDate.patch)
                }
                
            } else if (maxDayClamped) {
                maxDayClamped = false;
                setMaxMonthDay(maxDayOfMonth)
            }
            
            return;
            
        }
        
        if (maxMonthClamped) {
            maxMonthClamped = false;
            setMaxMonth(12)
        }
        if (maxDayClamped) {
            maxDayClamped = false;
            setMaxMonthDay(maxDayOfMonth)
        }
    }

    /**
     * Stores the day in currentDay and calendar. With notify false, the value is also written to
     * the day picker. With notify true, as for a user scroll, going from the picker's top day to 1
     * advances one month, and December wraps to January. The weekday label is refreshed in the
     * finally block, even when the day picker is disabled.
     */
    private fun setDay(oldValue: Int, newValue: Int, notify: Boolean){
        try{
            if(!dayPickerEnabled){
                return;
            }
            currentDay = newValue

            calendar.set(Calendar.DATE, newValue)

            if(!notify){
                dayPicker.value = currentDay
            }else if (newValue == 1 && oldValue == dayPicker.maxValue){
                val month =  calendar.get(Calendar.MONTH) + 1;
                // 月份加1
                applyMonth(month, if(month == 12) 1 else month + 1, true);

                if(monthPickerEnabled){
                    monthPicker.value = calendar.get(Calendar.MONTH) + 1
                }
            }

        }finally {
            updateWeekLabel()
        }


    }

    /**
     * Does nothing when the month picker is disabled or an active bound excludes newValue. The
     * finally block still resyncs the day picker, the label and the clamps on every path,
     * including rejection and the year-wrap returns.
     */
    private fun applyMonth(oldValue: Int, newValue: Int, notify: Boolean){

        try{
            if(!monthPickerEnabled ||
                (minMonthClamped && newValue < minDate.minor) ||
                (maxMonthClamped && newValue > maxDate.minor)){
                // 仅当启用 && 在范围内才改变
                return
            }

            currentMonth = newValue

            var monthMaxDay = -1;

            val day = currentDay
            val month = newValue;
            // The day is shortened before MONTH is set, so the lenient Calendar doesn't roll over.
            // Example: Jan 31 → April sets the limit to 30, setDay moves Jan 31 to Jan 30, and
            // only then does MONTH become April, giving April 30 instead of May 1.
            if(day > 30 && month != 2 && ((month <= 7 && month % 2 == 0) || (month > 7 && month % 2 != 0))){
                // 小月30天， 大月31天
                monthMaxDay = 30;
            }else if(month == 2){
                val year = currentYear
                val v = if(((year % 400 == 0) || (year % 4 == 0 && year % 100 != 0))) 29 else 28
                if(day > v){
                    monthMaxDay = v
                }
            }

            if(monthMaxDay > 0){
                setMaxMonthDay(monthMaxDay)
            }

            calendar.set(Calendar.MONTH, newValue - 1)
            // With notify true, scrolling from the picker's top month to 1 is a forward wrap, and
            // from its bottom month to its top is a backward wrap. Both change the year and return
            // early, because applyYear sets the day limit itself.
            if(!notify){
                monthPicker.value = currentMonth

            }else if(currentMonth == 1 && oldValue == monthPicker.maxValue){
                // 加一年；并选中一月
                applyYear(calendar.get(Calendar.YEAR) + 1, true)
                // applyYear with doUpdate true leaves the year picker alone, so it is synced here
                // from the calendar.
                syncYearPicker()
                return;
            }else if(currentMonth == monthPicker.maxValue && oldValue == monthPicker.minValue){
                // 减一年；并选中12月
                applyYear(calendar.get(Calendar.YEAR) - 1, true)
                syncYearPicker()
                return;
            }

            // While the maximum day is clamped, clampToMax owns the day limit.
            if(!maxDayClamped){
                // 按最新月份修改最大日期
                setMaxMonthDay(maxDayOfMonth)
            }

        }finally {
            syncDayPicker()
            updateWeekLabel()
            clampRanges()
        }


    }

    /**
     * Clamps the requested day into the active range. Example: with nothing clamped in a 30-day
     * month, 35 becomes 30 and 0 becomes 1; with only the maximum clamped at 10, 25 becomes 10.
     * The day is applied with notify false, so the month never wraps.
     */
    open fun setDayOfMonth(day: Int){

        val newDay = if(minDayClamped){
            max(minDate.patch, min(if(maxDayClamped) maxDate.patch else this.maxDayOfMonth, day))
        }else if(maxDayClamped){
            min(maxDate.patch, day)
        }else{
            max(1, min(this.maxDayOfMonth, day))
        }

        if(currentDay == newDay){
            return
        }

        setDay(currentDay, newDay, false);
    }

    /**
     * Midnight of maxDate in tempCalendar's time zone, with milliseconds zeroed. tempCalendar is
     * used so the selected date in calendar is not touched.
     */
    open fun getMaxDate(): Long {
        tempCalendar.set(maxDate.major, maxDate.minor - 1, maxDate.patch, 0, 0, 0)
        tempCalendar.set(Calendar.MILLISECOND, 0)
        return tempCalendar.timeInMillis
    }

    open fun getMaxDateValue(): VersionTriple {
        return maxDate
    }

    open fun getMinDate(): Long {
        tempCalendar.set(minDate.major, minDate.minor - 1, minDate.patch, 0, 0, 0)
        tempCalendar.set(Calendar.MILLISECOND, 0)
        return tempCalendar.timeInMillis
    }

    open fun getMinDateValue(): VersionTriple {
        return minDate
    }


    /**
     * Returns a 1-based month read from calendar.
     */
    open fun getMonth(): Int {
        return calendar.get(Calendar.MONTH) + 1
    }

    /**
     * Clamps the same way as setDayOfMonth, against minDate's or maxDate's month when clamped and
     * otherwise into 1–12.
     */
    open fun setMonth(month: Int){
        val newMonth = if(minMonthClamped){
            Math.max(minDate.minor, month)
        }else if(maxMonthClamped){
            min(maxDate.minor, month)
        }else{
            max(1, min(12, month))
        }

        if(currentMonth == newMonth){
            return;
        }
        applyMonth(currentMonth, newMonth, false);
    }

    /**
     * The getter builds midnight of the selection from the three current fields rather than from
     * calendar. The setter applies year, month, then day, because the month and day limits depend
     * on the clamps set by the earlier steps.
     */
    open var timeInMillis: Long
        get() {
            tempCalendar.set(currentYear, currentMonth - 1, currentDay, 0, 0, 0)
            tempCalendar.set(Calendar.MILLISECOND, 0)
            return tempCalendar.timeInMillis
        }
        set(value) {
            tempCalendar.timeInMillis = value
            year = tempCalendar[Calendar.YEAR]
            setMonth(tempCalendar[Calendar.MONTH] + 1)
            setDayOfMonth(tempCalendar[Calendar.DAY_OF_MONTH])
        }

    /**
     * The setter clamps into the min/max year range; with bounds 2020–2030, 2035 becomes 2030. It
     * then applies the year with doUpdate false, so the year picker is written too.
     */
    open var year: Int
        get() = max(0, calendar[Calendar.YEAR])
        set(year) {
            // 检测是否超出范围
            val newYear = max(minDate.major, min(maxDate.major, year))
            if (currentYear == newYear) {
                return
            }
            applyYear(newYear, false);
        }

    /**
     * Re-applies the selection against new bounds: the year picker range is reset, the year is
     * clamped, and month and day are re-applied with notify true. The four flags are then cleared
     * so clampRanges reevaluates every boundary against the new dates.
     */
    fun refreshRange(){
        if(yearPickerEnabled){
            yearPicker.minValue = minDate.major
            yearPicker.maxValue = maxDate.major
            applyYear(max(minDate.major, min(maxDate.major, currentYear)), true);
        }
        
        if(monthPickerEnabled){
            applyMonth(currentMonth, currentMonth, true);
        }

        if(dayPickerEnabled){
            setDay(currentDay, currentDay, true);
        }
        
        minMonthClamped = false;
        maxMonthClamped = false;
        minDayClamped = false;
        maxDayClamped= false;
        clampRanges();
    }

    /**
     * Converts the milliseconds into year/month/day in tempCalendar's time zone, with the year
     * floored at 0. setMinDate below does the same for the lower bound.
     */
    open fun setMaxDate(maxDate: Long) {
        tempCalendar.timeInMillis = maxDate
        this.maxDate = VersionTriple(
            max(0, tempCalendar.get(Calendar.YEAR)),
            tempCalendar.get(Calendar.MONTH) + 1,
            tempCalendar.get(Calendar.DAY_OF_MONTH)
        );

        Log.d("DatePickerView", "Max date: ${this.maxDate}");

        refreshRange();
    }

    open fun setMinDate(minDate: Long) {
        tempCalendar.timeInMillis = minDate
        this.minDate = VersionTriple(
            max(0, tempCalendar.get(Calendar.YEAR)),
            tempCalendar.get(Calendar.MONTH) + 1,
            tempCalendar.get(Calendar.DAY_OF_MONTH)
        );

        Log.d("DatePickerView", "Min date: ${this.minDate}");

        refreshRange();
    }

    /**
     * The weekday comes from calendar and is looked up in weekLabels. A missing key leaves the
     * text unchanged.
     */
    private fun updateWeekLabel(){
        if(!weekViewEnabled){
            return
        }

        val day = calendar[Calendar.DAY_OF_WEEK]
        val key: Int? = weekLabels[day]
        if (key != null) {
            weekView.text = context.getString(key)
        };

    }
    
    private fun syncYearPicker(){
        if(!yearPickerEnabled){
            return
        }
        
        yearPicker.value = calendar[Calendar.YEAR]

    }
    
    private fun syncDayPicker(){
        if (!dayPickerEnabled) {
            return
        }
        dayPicker.value = this.dayOfMonth

    }

    /**
     * doUpdate false marks a programmatic change, so the picker is written first. An out-of-range
     * year changes nothing else. Example: 2024-02-29 → 2023 sets YEAR, then the limit of 28 moves
     * the day to 28 before anything reads calendar, so it resolves to Feb 28 instead of rolling
     * into March.
     */
    private fun applyYear(newYear: Int, doUpdate: Boolean){
        try{
            if(!doUpdate) {
                yearPicker.value = newYear
            }
            // 检测是否超出范围
            if(newYear > maxDate.major || minDate.major > newYear){
                return
            }
            currentYear = newYear

            calendar.set(Calendar.YEAR, newYear)

            setMaxMonthDay(maxDayOfMonth)

        }finally {
            syncDayPicker()
            updateWeekLabel()
            clampRanges()
        }

    }

    /**
     * All three listeners forward user scrolls with notify/doUpdate true, so they never write back
     * to the picker that fired.
     */
    inner class YearChangeListener : NumberPicker.OnValueChangeListener{
        override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
            applyYear(newVal, true);
        }

    }
    
    inner class MonthChangeListener : NumberPicker.OnValueChangeListener{
        override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
            applyMonth(oldVal, newVal, true)
        }

    }

    inner class DayChangeListener : NumberPicker.OnValueChangeListener{
        override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
            setDay(oldVal, newVal, true)

        }

    }

    companion object{

        // Calendar.DAY_OF_WEEK -> 星期文字资源
        private val weekLabels = linkedMapOf<Int, Int>(
            Calendar.SUNDAY to R.string.mui_text_label_week_7,
            Calendar.MONDAY to R.string.mui_text_label_week_1,
            Calendar.TUESDAY to R.string.mui_text_label_week_2,
            Calendar.WEDNESDAY to R.string.mui_text_label_week_3,
            Calendar.THURSDAY to R.string.mui_text_label_week_4,
            Calendar.FRIDAY to R.string.mui_text_label_week_5,
            Calendar.SATURDAY to R.string.mui_text_label_week_6,
        );

        /**
         * Replays a clamped change as if the user had scrolled, which lets the wrap and clamp
         * logic in the instance methods run.
         */
        private fun notifyMonthChanged(view: DatePickerView, oldValue: Int, newValue: Int) {
            view.applyMonth(oldValue, newValue, true)
        }

        private fun notifyDayChanged(view: DatePickerView, oldValue: Int, newValue: Int) {
            view.setDay(oldValue, newValue, true)
        }
    }

    
}
