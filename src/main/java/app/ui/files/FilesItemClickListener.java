/*
 * Routes a click on a file row by mode. In select mode, a click on the row toggles its checkbox.
 * Otherwise mode 0 forwards the click to the icon view, and other modes report the bound file and
 * its position through onItemBound.
 */
package app.ui.files;

import android.view.View;

import app.media.FileItem;
import app.swipe.listener.SwipeItemListener;

import com.calsano.views.FilesPreListItemView;

public final class FilesItemClickListener implements View.OnClickListener {

    public final FilesPreListItemView item;
    public final int mode;

    public FilesItemClickListener(FilesPreListItemView item, int mode) {
        this.mode = mode;
        this.item = item;
    }

    @Override
    public final void onClick(@SuppressWarnings("unused") View v) {
        switch (mode) {
            case 0:
                if (this.item.getSelectMode()) {
                    this.item.getCheckBox().performClick();
                } else {
                    this.item.getIconView().performClick();
                }
                return;
            default: {
                FileItem fileItem = this.item.getFile();
                // With no file bound, modes other than 0 ignore the click, even in select mode.
                if (fileItem != null) {
                    if (this.item.getSelectMode()) {
                        this.item.getCheckBox().performClick();
                    } else {
                        SwipeItemListener listener = this.item.getOnFileItemChangeListener();
                        if (listener != null) {
                            listener.onItemBound(this.item, fileItem, this.item.getPosition());
                        }
                    }
                }
                return;
            }
        }
    }
}
