/*
 * Holds the views of dialog_bottom_menu_list. inflate creates the layout and hands it to bind,
 * which looks up the title and the list by id and wraps them together with the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import norsatix.yoom.solladex.common.R;

/**
 * Binding of dialog_bottom_menu_list: a title over the menu list.
 */
public final class DialogBottomMenuListBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final RecyclerView rvListView;

    private DialogBottomMenuListBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
            @NonNull RecyclerView rvListView) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.rvListView = rvListView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBottomMenuListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false still takes layout params from parent but leaves attaching to the
        // next step, which runs only when asked and a parent exists.
        View root = inflater.inflate(R.layout.dialog_bottom_menu_list, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBottomMenuListBinding bind(@NonNull View rootView) {
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        RecyclerView rvListView = rootView.findViewById(R.id.rv_list_view);
        // Either view missing, as when root comes from another layout, throws here, so the NonNull
        // fields are never filled with null.
        if (tvTitle == null || rvListView == null) {
            throw new NullPointerException("Missing required view in dialog_bottom_menu_list");
        }
        // The cast expects a LinearLayout root; any other root type fails with ClassCastException.
        return new DialogBottomMenuListBinding((LinearLayout) rootView, tvTitle, rvListView);
    }
}
