package listitem;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one location record row (item_view_map_select_location_record_list); kind tells which layout built it.
 */
public final class RecordListItemBinding {
    public final LinearLayout root;
    public final TextView detailsAddress;
    public final TextView name;
    public final int kind;

    public RecordListItemBinding(LinearLayout root, TextView detailsAddress, TextView name, int kind) {
        this.root = root;
        this.detailsAddress = detailsAddress;
        this.name = name;
        this.kind = kind;
    }
}
