/*
 * Runs one of two jobs, chosen by $r8$classId, with f$0 to f$2 holding that job's inputs and cast
 * to their expected types only inside run. For any nonzero id, it lists the LoadDirTask's root
 * directory and skips hidden entries unless getShowHidden is set. It then filters entries by the
 * mode from getItemCount and keeps the adapter's earlier selection marks. Finally it records the
 * count on the FilesPreListView, hands the list to the adapter and clears the loading flag. For id
 * 0, it forwards a path string and a Size to the CameraController listener, if one is set.
 */
package app.capture;

import android.content.Context;
import android.webkit.MimeTypeMap;

import androidx.appcompat.widget.m_2;

import app.camera6.Size;
import app.fenlevel.FileSelectAdapter;
import kotlin.Unit;
import app.media.FileItem;
import kotlin.jvm.internal.Intrinsics;

import com.calsano.views.FilesPreListView;

import photo.PhotoCallbacks;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runnable that branches on $r8$classId. 0 passes a path and photo size to the CameraController
 * listener. Any other value rebuilds the file list of a FilesPreListView directory and hands it to
 * the adapter.
 */
public final class FileListTask implements Runnable {
    /**
     * Branch selector read once at the top of run: 0 takes the listener path at the bottom, and
     * every other value takes the directory listing.
     */
    public final /* synthetic */ int $r8$classId;
    /**
     * The meaning of f$0, f$1 and f$2 depends on $r8$classId, so a caller must pass objects of the
     * types run casts them to, or run throws ClassCastException.
     */
    public final Object f$0;
    public final Object f$1;
    public final Object f$2;

    /**
     * The id comes last in this constructor's arguments, after the three payload objects.
     */
    public /* synthetic */ FileListTask(Object obj, Object obj2, Object obj3, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
        this.f$1 = obj2;
        this.f$2 = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.$r8$classId != 0) {
            FilesPreListView.LoadDirTask this$0 = (FilesPreListView.LoadDirTask) this.f$0;
            FilesPreListView this$1 = (FilesPreListView) this.f$1;
            Context context = (Context) this.f$2;
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(this$1, "this$1");
            ArrayList<FileItem> arrayList = new ArrayList<>();
            FileSelectAdapter fileSelectAdapter = this$0.getAdapter();
            // The selection is copied into a new list before the scan, so later changes to the
            // adapter's set do not affect it. Matches below use indexOf, which relies on FileItem
            // equality.
            List checked = Collections.unmodifiableList(new ArrayList(fileSelectAdapter.selectedFiles));
            Intrinsics.checkNotNullExpressionValue(checked, "unmodifiableList(ArrayList(mChecked))");
            Intrinsics.checkNotNullExpressionValue(context, "context");
            File mPath = this$0.getRootDir();
            Intrinsics.checkNotNullParameter(mPath, "dir");
            // listFiles returns null for a non-directory or an I/O failure. In that case no items
            // are built, but the view still receives an empty list and loading is cleared.
            File[] listFiles = mPath.listFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    if (this$0.getShowHidden() || !file.isHidden()) {
                        // getItemCount acts as a filter mode. With 1, only non-files are kept,
                        // with type index 1. With -1 or 0, every entry is kept and no type index
                        // is set. With any other mode, an entry is kept only if its computed index
                        // is 1 or equals the mode; for example, with mode 3, an entry with index 3
                        // or 1 stays and one with index 2 is dropped.
                        int i = this$0.getItemCount();
                        boolean z2 = this$0.getShowHidden();
                        FileItem fileItem;
                        if (i == 1) {
                            if (!file.isFile()) {
                                fileItem = new FileItem(file, z2);
                                fileItem.setTypeIndex(1);
                            } else {
                                fileItem = null;
                            }
                        } else if (i == -1 || i == 0) {
                            fileItem = new FileItem(file, z2);
                        } else {
                            String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(file.getPath());
                            Intrinsics.checkNotNullExpressionValue(fileExtensionFromUrl, "getFileExtensionFromUrl(file.path)");
                            int typeIndex = m_2.g0(file, fileExtensionFromUrl);
                            if (typeIndex == 1 || typeIndex == i) {
                                fileItem = new FileItem(file, z2);
                                fileItem.setTypeIndex(typeIndex);
                            } else {
                                fileItem = null;
                            }
                        }
                        if (fileItem != null) {
                            // The icon id is filled in only while it is still 0, under the item's
                            // own lock, so an icon that is already set is kept.
                            synchronized (fileItem) {
                                if (fileItem.getIconResId() == 0) {
                                    fileItem.setIconResId(m_2.a0(fileItem.getTypeIndex()));
                                }
                                Unit unit = Unit.INSTANCE;
                            }
                            fileItem.getName();
                            fileItem.getFormattedDate();
                            fileItem.getLength();
                            arrayList.add(fileItem);
                            // A new item is marked selected when the snapshot holds an equal item,
                            // which carries the selection across a reload.
                            if (checked.indexOf(fileItem) != -1) {
                                fileItem.setSelected(true);
                            }
                        }
                    }
                }
            }
            // The count is stored before setFiles and before loading is cleared. If anything above
            // throws, none of these three steps runs.
            this$1.lastItemCount = arrayList.size();
            fileSelectAdapter.setFiles(this$1, arrayList);
            this$1.setLoading(false);
            return;
        }
        CameraController photoShareHost = (CameraController) this.f$0;
        String pathname2 = (String) this.f$1;
        Size photoSize = (Size) this.f$2;
        Intrinsics.checkNotNullParameter(photoShareHost, "this$0");
        Intrinsics.checkNotNullParameter(pathname2, "$pathname2");
        Intrinsics.checkNotNullParameter(photoSize, "$photoSize");
        // When no listener is registered, the path and size are dropped without error.
        PhotoCallbacks.Callback listener = photoShareHost.listener;
        if (listener != null) {
            listener.onPathLoaded(pathname2, photoSize);
        }
    }
}
