/*
 * Holds the views of one of three layouts, each under a root LinearLayout: the satisfaction page,
 * one order row, or the hour and minute picker. Each constructor takes the root and seven views,
 * and Java picks the constructor by the argument types. That constructor sets its own seven fields
 * and leaves the other fourteen null. Code that reads a field must therefore know which layout the
 * binding was built for.
 */
package app.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.calsano.views.CircleImageView;
import com.calsano.views.RoundImageView;

/**
 * Three layouts share this holder; each constructor fills its own views and leaves the others null: the satisfaction page, one order row and the time duration picker.
 */
public final class PickerBinding {
    /**
     * root is the only field that all three constructors set.
     */
    public final LinearLayout root;
    public final TextView buttonComplaint;
    public final Button buttonSubmit;
    public final CircleImageView ivRiderPicture;
    public final RatingBar ratingScore;
    public final TextView tvRiderName;
    public final TextView tvScoreValue;
    public final TextView tvServiceDuration;
    /**
     * buttonPrimary to tvTotalMoney belong to the order row and are non-null only through the
     * second constructor.
     */
    public final Button buttonPrimary;
    public final Button buttonCancel;
    public final Button buttonEvaluate;
    public final RoundImageView ivPicture;
    public final RecyclerView rvProductList;
    public final TextView tvState;
    public final TextView tvTotalMoney;
    /**
     * btnCancel and btnConfirm belong to the picker and are separate from buttonCancel of the
     * order row.
     */
    public final Button btnCancel;
    public final Button btnConfirm;
    public final TextView tvTitle;
    public final NumberPicker viewHour;
    public final LinearLayout viewHourContainer;
    public final NumberPicker viewMinute;
    public final LinearLayout viewMinuteContainer;

    /**
     * Satisfaction page: a CircleImageView third and a RatingBar fourth select this overload. The
     * order-row and picker fields stay null.
     */
    public PickerBinding(LinearLayout root, TextView buttonComplaint, Button buttonSubmit, CircleImageView ivRiderPicture, RatingBar ratingScore, TextView tvRiderName, TextView tvScoreValue, TextView tvServiceDuration) {
        this.root = root;
        this.buttonComplaint = buttonComplaint;
        this.buttonSubmit = buttonSubmit;
        this.ivRiderPicture = ivRiderPicture;
        this.ratingScore = ratingScore;
        this.tvRiderName = tvRiderName;
        this.tvScoreValue = tvScoreValue;
        this.tvServiceDuration = tvServiceDuration;
        this.buttonPrimary = null;
        this.buttonCancel = null;
        this.buttonEvaluate = null;
        this.ivPicture = null;
        this.rvProductList = null;
        this.tvState = null;
        this.tvTotalMoney = null;
        this.btnCancel = null;
        this.btnConfirm = null;
        this.tvTitle = null;
        this.viewHour = null;
        this.viewHourContainer = null;
        this.viewMinute = null;
        this.viewMinuteContainer = null;
    }

    /**
     * Order row: three Buttons followed by a RoundImageView select this overload. The satisfaction
     * and picker fields stay null.
     */
    public PickerBinding(LinearLayout root, Button buttonPrimary, Button buttonCancel, Button buttonEvaluate, RoundImageView ivPicture, RecyclerView rvProductList, TextView tvState, TextView tvTotalMoney) {
        this.root = root;
        this.buttonComplaint = null;
        this.buttonSubmit = null;
        this.ivRiderPicture = null;
        this.ratingScore = null;
        this.tvRiderName = null;
        this.tvScoreValue = null;
        this.tvServiceDuration = null;
        this.buttonPrimary = buttonPrimary;
        this.buttonCancel = buttonCancel;
        this.buttonEvaluate = buttonEvaluate;
        this.ivPicture = ivPicture;
        this.rvProductList = rvProductList;
        this.tvState = tvState;
        this.tvTotalMoney = tvTotalMoney;
        this.btnCancel = null;
        this.btnConfirm = null;
        this.tvTitle = null;
        this.viewHour = null;
        this.viewHourContainer = null;
        this.viewMinute = null;
        this.viewMinuteContainer = null;
    }

    /**
     * Picker: a TextView third and NumberPickers in fifth and seventh place select this overload.
     * Each NumberPicker comes with its own container LinearLayout.
     */
    public PickerBinding(LinearLayout root, Button btnCancel, Button btnConfirm, TextView tvTitle, NumberPicker viewHour, LinearLayout viewHourContainer, NumberPicker viewMinute, LinearLayout viewMinuteContainer) {
        this.root = root;
        this.buttonComplaint = null;
        this.buttonSubmit = null;
        this.ivRiderPicture = null;
        this.ratingScore = null;
        this.tvRiderName = null;
        this.tvScoreValue = null;
        this.tvServiceDuration = null;
        this.buttonPrimary = null;
        this.buttonCancel = null;
        this.buttonEvaluate = null;
        this.ivPicture = null;
        this.rvProductList = null;
        this.tvState = null;
        this.tvTotalMoney = null;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.tvTitle = tvTitle;
        this.viewHour = viewHour;
        this.viewHourContainer = viewHourContainer;
        this.viewMinute = viewMinute;
        this.viewMinuteContainer = viewMinuteContainer;
    }
}
