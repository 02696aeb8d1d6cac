/*
 * Runs one of two deferred UI updates chosen by kind, with target as the receiver and arg as the
 * payload, each cast to the type its branch expects. Kind 0 refreshes a capture settings dialog's
 * resolution list and moves its selection. Any other kind inserts a title tab into a title bar's
 * tab layout at position.
 */
package app.capture2;

import kotlin.jvm.internal.Intrinsics;

import camera.settings.CaptureRatioAdapter;

import com.calsano.retrofit_common.widget.TitleTabsLayout;

import java.util.List;

import app.page.TitleBarController;

import app.ui.base.TitleItem;

public final class TabSelectRunnable implements Runnable {

    /**
     * Picks the branch in run: 0 for the resolution list, any other value for the tab insert.
     * Target and arg must match that branch's casts, or run throws ClassCastException.
     */
    public final int kind;

    public final Object target;
    public final Object arg;
    public final int position;

    public TabSelectRunnable(int position_, int kind_, Object target_, Object arg_) {
        kind = kind_;
        target = target_;
        arg = arg_;
        position = position_;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                CaptureSettingsDialog this_ = (CaptureSettingsDialog) target;
                List sizes = (List) arg;
                int position = this.position;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                Intrinsics.checkNotNullParameter(sizes, "$sizes");
                this_.getResolutionAdapter().setItems(sizes);
                CaptureRatioAdapter adapter = this_.getResolutionAdapter();
                // Nothing happens when the position is already selected. Otherwise the selection
                // is stored even if it is out of range, but only an index in [0, size) is redrawn:
                // with 3 items, position 3 or -1 is stored without notifyItemChanged.
                if (position != adapter.getSelectedPosition()) {
                    adapter.setSelectedPosition(position);
                    boolean z = false;
                    if (position >= 0 && position < adapter.getItems().size()) {
                        z = true;
                    }
                    if (z) {
                        adapter.notifyItemChanged(position);
                    }
                }
                return;
            }

            default: {
                TitleBarController this0 = (TitleBarController) target;
                TitleItem tab = (TitleItem) arg;
                int position = this.position;
                Intrinsics.checkNotNullParameter(this0, "this$0");
                Intrinsics.checkNotNullParameter(tab, "$tab");
                TitleTabsLayout titleTabsLayout = this0.getTitleTabsLayout();
                // With no tab layout, the tab is not added anywhere by this call.
                if (titleTabsLayout != null) {
                    titleTabsLayout.addTab(tab, position);
                }
                return;
            }

        }
    }
}
