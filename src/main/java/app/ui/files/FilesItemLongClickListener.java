/*
 * A long press outside select mode acts as an icon click and is consumed; in select mode it
 * returns false, so the press is left unhandled.
 */
package app.ui.files;

import android.view.View;

import com.calsano.views.FilesPreListItemView;

public final class FilesItemLongClickListener implements View.OnLongClickListener {

    public final FilesPreListItemView item;

    public FilesItemLongClickListener(FilesPreListItemView item) {
        this.item = item;
    }

    @Override
    public final boolean onLongClick(@SuppressWarnings("unused") View v) {
        boolean handled;
        if (!this.item.getSelectMode()) {
            this.item.getIconView().performClick();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
