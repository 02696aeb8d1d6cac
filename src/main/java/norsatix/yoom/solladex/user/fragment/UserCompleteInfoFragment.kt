/*
 * Lets the user edit their own profile (nickname, gender, birthday, age, signature, city and job)
 * and save it through the presenter. onViewCreated builds the layout into the base class's scroll
 * view and wires up the listeners. The text watchers keep mUpdateInfo, a draft of the edits, in
 * step with the fields. onUserInfoCall fills the draft and the fields from a loaded profile, and
 * onUpdateInfoCall handles the save result. A birthday picked in the picker goes through
 * setBirthday, which works out the age and passes it to setAge. mUpdateInfo and mCalendar are
 * lateinit and set only in onViewCreated, so everything that touches them has to run after it.
 */
package norsatix.yoom.solladex.user.fragment

import app.account.ProfileContract
import app.account.ProfilePresenter
import app.account.ProfileUpdateCallback
import solladex.user.listeners.FragmentClickListener as UserClickListener
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.m_2
import binding.UserCompleteInfoBinding
import app.activity.FragmentClickListener
import com.calsano.swipe_layout.widget.AutoLoadScrollView
import com.calsano.views.ClearEditText
import app.data.UserInfo
import app.ui.click.DatePickerDialog2
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.log2.LogLevel
import app.log2.LogManager
import app.ui.base.Presenter
import app.net.DefaultNetResult
import norsatix.yoom.solladex.common.fragment.OHBaseMvpScrollFragment
import norsatix.yoom.solladex.user.R
import app.ui.files.RadioCheckedListener

class UserCompleteInfoFragment : OHBaseMvpScrollFragment(), ProfileUpdateCallback {

    companion object {
        const val defaultFlag = 0
    }

    /**
     * Built by hand in onViewCreated, so using it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: UserCompleteInfoBinding

    /**
     * Draft of the profile that is being edited, created fresh each time the view is created.
     * onUserInfoCall and the text watchers write to it.
     */
    lateinit var mUpdateInfo: UserInfo
    /**
     * Shared scratch calendar: setBirthday and showBirthdayPicker both overwrite its time, so no
     * value held in it survives a call to either.
     */
    lateinit var mCalendar: Calendar

    /**
     * Created on the first showBirthdayPicker call and dropped in onDestroyView.
     */
    var dialog: DatePickerDialog2? = null

    override fun getPresenter(): Presenter<*> = ProfilePresenter()

    /**
     * Retries by asking the presenter to load the profile again; if presenter3 is null or is not a
     * ProfileContract, nothing happens.
     */
    override fun onLoadError(errorCode: Int) {
        val profileContract = presenter3 as ProfileContract? ?: return
        profileContract.loadProfile()
    }

    override fun initScrollView(view: AutoLoadScrollView?) {

    }

    /**
     * Returns early when the age is unchanged and the field already shows text, so a repeat call
     * does no work. Otherwise it stores the age and shows it followed by the prompt string; for
     * example, 25 becomes "25" plus the prompt, and 0 shows only the prompt.
     */
    fun setAge(age: Int) {
        if (mUpdateInfo.age == age && binding.editAge.text.isNotEmpty()) {
            return
        }
        mUpdateInfo.age = age
        val ageString = if (age == 0) {
            ""
        } else {
            age.toString()

        }
        val newText = "$ageString${getString(R.string.prompt_user_complete_info_age)}"
        m_2.X0(binding.editAge, newText)
    }

    /**
     * Accepts "yyyy-MM-dd", optionally followed by a "T" time part that is cut off, so
     * "1990-05-20T08:00" becomes "1990-05-20". A null, empty or unparseable value clears the
     * stored birthday and the field but leaves the age as it is.
     */
    fun setBirthday(birthday: String?) {
        var date = birthday
        var time = 0L
        val index = date?.indexOf("T") ?: -1
        if (index != -1) {
            date = date?.substring(0, index)
        }
        try {
            if (!date.isNullOrEmpty()) {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val dateDt = dateFormat.parse(date)
                time = dateDt?.time ?: 0L
            }
        } catch (e: Exception) {
            // Parse failures are logged to the console when a printer is set, and to the file
            // logger on its executor when one exists.
            val message = "Parse date: ${e.message}"
            if (LogManager.printer != null) {
                Log.w("DateTimeUtils", message)
            }
            val writer = LogManager.fileLogger
            if (writer != null) {
                writer.executor.execute(writer.WriteTask(LogLevel.W, "DateTimeUtils", message))
            }
            time = 0L
        }
        // Zero stands for both "no date" and "failed to parse".
        if (time == 0L) {
            mUpdateInfo.birthday = null
            binding.editBirthday.setText("")
            return
        }
        mUpdateInfo.birthday = date
        m_2.X0(binding.editBirthday, date)
        // First splits the birth date into parts, then reuses the same calendar to read today's
        // date.
        mCalendar.timeInMillis = time
        val year = mCalendar.get(Calendar.YEAR)
        val month = mCalendar.get(Calendar.MONTH)
        val day = mCalendar.get(Calendar.DAY_OF_MONTH)
        mCalendar.timeInMillis = System.currentTimeMillis()
        val yearNow = mCalendar.get(Calendar.YEAR)
        val monthNow = mCalendar.get(Calendar.MONTH)
        val dayNow = mCalendar.get(Calendar.DAY_OF_MONTH)
        // Example: yearNow − year = 24, and the birth month index 7 is later than the current
        // month 2, so setAge gets 23.
        val age = yearNow - year
        // One year less while this year's birthday has not come yet
        if (monthNow < month || (monthNow == month && dayNow < day)) {
            setAge(age - 1)

        } else {
            setAge(age)
        }
    }

    /**
     * The dialog is built once and then reused, so its maximum date stays fixed at the day it was
     * first built.
     */
    fun showBirthdayPicker() {
        if (dialog == null) {
            dialog = DatePickerDialog2(requireActivity()).also { newDialog ->
                // Latest selectable date is today; the picker starts 16 years back
                newDialog.datePicker.let {
                    mCalendar.timeInMillis = System.currentTimeMillis()
                    val year = mCalendar.get(Calendar.YEAR)
                    // The month is made 1-based here and shifted back in set(), so Calendar gets
                    // its 0-based month.
                    val month = mCalendar.get(Calendar.MONTH) + 1
                    val day = mCalendar.get(Calendar.DAY_OF_MONTH)
                    it.calendar.set(year, month - 1, day, 0, 0, 0)
                    it.setMaxDate(it.calendar.timeInMillis)
                    // Calendar is lenient, so a 29 February start date in a non-leap year rolls
                    // over to 1 March.
                    it.calendar.set(year - 16, month - 1, day, 0, 0, 0)
                    it.timeInMillis = it.calendar.timeInMillis
                }
                val titleRes = R.string.text_user_complete_info_birthday
                newDialog.setTitle(titleRes)
                // Treats the incoming month as 1-based, formats the date as yyyy-MM-dd and passes
                // it to setBirthday, so the age is worked out again.
                val onDateSelected = { year: Int, month: Int, day: Int ->
                    val newCalendar = Calendar.getInstance(Locale.getDefault())
                    newCalendar.set(year, month - 1, day, 0, 0, 0)
                    val newTimeInMillis = newCalendar.timeInMillis
                    val newDate = Date(newTimeInMillis)
                    val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(newDate)
                    setBirthday(date)
                }
                newDialog.onDateSelected = onDateSelected
            }
        }
        dialog?.show()
    }

    override fun onDestroyView() {
        // Clears the listeners and forgets the dialog so that it no longer calls back into this
        // fragment once its view is gone; the next showBirthdayPicker builds a new one.
        dialog?.clearListeners()
        dialog = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        super.onViewCreated(view, savedInstanceState)
        // Inflated with the scroll view as parent so it gets layout params, but not attached; the
        // root is then passed to isViewInScroll.
        val rootView = layoutInflater.inflate(R.layout.fragment_user_complete_info, cameraInfo.scrollBinding.scrollView, false)

        // Looks up a view of the layout, failing with its resource name when it is missing
        fun <T : View> requireChild(id: Int): T =
            m_2.K(rootView, id) as T?
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        val buttonGenderMan: RadioButton = requireChild(R.id.button_gender_man)
        val buttonGenderWoman: RadioButton = requireChild(R.id.button_gender_woman)
        val buttonSave: Button = requireChild(R.id.button_save)
        val editAge: EditText = requireChild(R.id.edit_age)
        val editBirthday: EditText = requireChild(R.id.edit_birthday)
        val editCity: ClearEditText = requireChild(R.id.edit_city)
        val editJob: ClearEditText = requireChild(R.id.edit_job)
        val editNickname: ClearEditText = requireChild(R.id.edit_nickname)
        val editPersonal: ClearEditText = requireChild(R.id.edit_personal)
        val groupGender: RadioGroup = requireChild(R.id.group_gender)
        // The layout's root must be a LinearLayout, otherwise this cast throws ClassCastException.
        val root = rootView as LinearLayout
        binding = UserCompleteInfoBinding(
            root, buttonGenderMan, buttonGenderWoman, buttonSave, editAge, editBirthday,
            editCity, editJob, editNickname, editPersonal, groupGender
        )
        isViewInScroll(root)
        // Created again with each view, so a draft from an earlier view is discarded.
        mUpdateInfo = UserInfo()
        mCalendar = Calendar.getInstance()

        binding.editNickname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Runs on every change, so the draft always holds the trimmed text.
                mUpdateInfo.nickname = s.toString().trim()
            }
        })

        binding.groupGender.setOnCheckedChangeListener(RadioCheckedListener(2, this))

        binding.editBirthday.setOnClickListener(FragmentClickListener(this, 4))

        binding.editPersonal.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                mUpdateInfo.personalizedSignature = s.toString().trim()
            }
        })

        binding.editCity.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                mUpdateInfo.city = s.toString().trim()
            }
        })

        binding.editJob.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                mUpdateInfo.job = s.toString().trim()
            }
        })

        binding.buttonSave.setOnClickListener(UserClickListener(this, 0))

        setEnabled2(true)
    }

    override fun onUserInfoCall(_userInfo: UserInfo?, errorMessage: String?) {
        // Load success is reported only for a non-null profile; a null profile resets every draft
        // field to null or 0.
        finishLoad(_userInfo != null, false)
        mUpdateInfo.nickname = _userInfo?.nickname
        mUpdateInfo.gender = _userInfo?.gender ?: 0
        mUpdateInfo.birthday = _userInfo?.birthday
        mUpdateInfo.age = _userInfo?.age ?: 0
        mUpdateInfo.personalizedSignature = _userInfo?.personalizedSignature
        mUpdateInfo.city = _userInfo?.city
        mUpdateInfo.job = _userInfo?.job

        m_2.X0(binding.editNickname, _userInfo?.nickname)
        // 1 checks man, 2 checks woman, and any other value clears the group with check(-1).
        when (mUpdateInfo.gender) {
            1 -> {
                binding.buttonGenderMan.isChecked = true
            }
            2 -> {
                binding.buttonGenderWoman.isChecked = true
            }
            else -> {
                binding.groupGender.check(-1)
            }
        }
        // When the birthday parses, setBirthday overwrites mUpdateInfo.age with the age it works
        // out, so the next line shows that value; the loaded age is shown only when the birthday
        // is missing or invalid.
        setBirthday(mUpdateInfo.birthday)
        setAge(mUpdateInfo.age)
        m_2.X0(binding.editPersonal, mUpdateInfo.personalizedSignature)
        m_2.X0(binding.editCity, mUpdateInfo.city)
        m_2.X0(binding.editJob, mUpdateInfo.job)
    }

    override fun onUpdateInfoCall(result: DefaultNetResult) {
        // The save button is enabled again after any result. On failure the server message, or a
        // fallback string, is shown and the screen stays open.
        binding.buttonSave.isEnabled = true
        if (!result.isOk) {
            val message = result.message ?: getString(R.string.prompt_user_save_info_changes_fail)
            m_2.f1(this, message)
            return
        }
        m_2.r1(this, result.message)
        // On success the host activity gets RESULT_OK and is closed; nothing happens if the
        // fragment has no activity.
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }
}
