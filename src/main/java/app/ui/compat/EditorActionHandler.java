/*
 * Handles the keyboard action key for three screens, with kind choosing the behaviour and target
 * cast to the matching owner, so the two must agree or the cast fails. Kind 0 closes a title
 * search view when search is pressed on blank text, kind 1 runs a keyword search, and any other
 * kind submits a password form on done. Returning true consumes the action; returning false leaves
 * it to the framework's default handling.
 */
package app.ui.compat;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import app.views.RowViewHolder;

import com.calsano.retrofit_common.widget.PageTitleSearchView;

import norsatix.yoom.solladex.order.fragment.UserGoingOutPublishTaskFragment;
import norsatix.yoom.solladex.user.fragment.UpdatePasswordFragment;

import kotlin.text.StringsKt;

public final class EditorActionHandler implements TextView.OnEditorActionListener {

    public final int kind;
    public final Object target;

    public EditorActionHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch(this.kind) {
            case 0: {
                PageTitleSearchView searchView = (PageTitleSearchView) this.target;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed first, so input of only spaces, such as "   ", counts as
                    // blank and closes the search; non-blank text still consumes the action, but
                    // nothing is done with it here.
                    if (StringsKt.trim((CharSequence) searchView.getSearchEdit().getText().toString()).toString().length() == 0) {
                        searchView.dismissSearch(searchView);
                    }
                    return true;
                }
                return false;
            }
            case 1: {
                UserGoingOutPublishTaskFragment fragment = (UserGoingOutPublishTaskFragment) this.target;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // first page, the keyword read from the start field, no search center
                    fragment.searchByKeyword(1);
                    return true;
                }
                return false;
            }
            default: {
                UpdatePasswordFragment fragment = (UpdatePasswordFragment) this.target;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    RowViewHolder binding = fragment.binding;
                    // Done submits only while the button in binding.label is enabled, so the
                    // keyboard cannot submit when tapping the button could not; otherwise false is
                    // returned.
                    if (((Button) binding.label).isEnabled()) {
                        fragment.submit();
                        return true;
                    }
                }
                return false;
            }
        }
    }
}
