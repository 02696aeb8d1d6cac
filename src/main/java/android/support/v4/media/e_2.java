/*
 * Asks the activity for drag-and-drop permissions covering the content in the given drag event.
 */
package android.support.v4.media;

import android.app.Activity;
import android.view.DragEvent;

public final class e_2 {
    public static void c(Activity activity, DragEvent dragEvent) {
        activity.requestDragAndDropPermissions(dragEvent);
    }
}
