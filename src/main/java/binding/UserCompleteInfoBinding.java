/*
 * Binds the profile form of fragment_user_complete_info. inflate creates the layout and passes its
 * root to bind. bind casts the root to LinearLayout and fetches each form view by id into a public
 * final field. Both gender radio buttons and their RadioGroup get their own fields, so callers can
 * read the group's checked id or either button.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.calsano.views.ClearEditText;
import norsatix.yoom.solladex.user.R;

/**
 * Views of fragment_user_complete_info: the profile form and its save button.
 */
public final class UserCompleteInfoBinding {
    private final LinearLayout rootView;
    public final RadioButton buttonGenderMan;
    public final RadioButton buttonGenderWoman;
    public final Button buttonSave;
    public final EditText editAge;
    public final EditText editBirthday;
    public final ClearEditText editCity;
    public final ClearEditText editJob;
    public final ClearEditText editNickname;
    public final ClearEditText editPersonal;
    public final RadioGroup groupGender;

    public UserCompleteInfoBinding(LinearLayout rootView, RadioButton buttonGenderMan, RadioButton buttonGenderWoman, Button buttonSave, EditText editAge, EditText editBirthday, ClearEditText editCity, ClearEditText editJob, ClearEditText editNickname, ClearEditText editPersonal, RadioGroup groupGender) {
        this.rootView = rootView;
        this.buttonGenderMan = buttonGenderMan;
        this.buttonGenderWoman = buttonGenderWoman;
        this.buttonSave = buttonSave;
        this.editAge = editAge;
        this.editBirthday = editBirthday;
        this.editCity = editCity;
        this.editJob = editJob;
        this.editNickname = editNickname;
        this.editPersonal = editPersonal;
        this.groupGender = groupGender;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserCompleteInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent here only supplies layout params. Attaching is done below by hand, so bind
        // receives the inflated root rather than the parent that inflate returns when attaching.
        View root = inflater.inflate(R.layout.fragment_user_complete_info, parent, false);
        // With a null parent the view comes back unattached even when attachToParent is true.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserCompleteInfoBinding bind(@NonNull View rootView) {
        // The arguments must follow the constructor's parameter order. Several arguments share a
        // type (four ClearEditText, two EditText, two RadioButton), so swapping two of them still
        // compiles and binds the wrong field.
        return new UserCompleteInfoBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.button_gender_man),
                rootView.findViewById(R.id.button_gender_woman),
                rootView.findViewById(R.id.button_save),
                rootView.findViewById(R.id.edit_age),
                rootView.findViewById(R.id.edit_birthday),
                rootView.findViewById(R.id.edit_city),
                rootView.findViewById(R.id.edit_job),
                rootView.findViewById(R.id.edit_nickname),
                rootView.findViewById(R.id.edit_personal),
                rootView.findViewById(R.id.group_gender));
    }
}
