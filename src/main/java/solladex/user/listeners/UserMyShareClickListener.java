/*
 * Handles three entries on a UserMyFragment. Code 0 shares the fragment's QR file through the
 * system chooser, code 1 opens orders with argument 3, and any other code opens the Zfb binding
 * route for a result. Sharing builds a SEND intent whose MIME type comes from the file extension
 * and whose stream URI depends on the API level. Any failure while building or starting that
 * intent is reported with a short message and does not crash.
 */
package solladex.user.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.appcompat.widget.m_2;
import androidx.core.content.FileProvider;

import app.page.RouteNavigator;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import norsatix.yoom.solladex.common.R;
import norsatix.yoom.solladex.user.fragment.UserMyFragment;

public final class UserMyShareClickListener implements View.OnClickListener {
    public final int action;
    public final UserMyFragment fragment;

    public UserMyShareClickListener(UserMyFragment userMyFragment, int i) {
        action = i;
        fragment = userMyFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                shareQrFile(fragment, view);
                return;
            case 1:
                openFinishedOrders(fragment, view);
                return;
            default:
                openBindZfb(fragment, view);
                return;
        }
    }

    private static final void shareQrFile(UserMyFragment fragment, View view) {
        int i = UserMyFragment.UNUSED_CODE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        File file = fragment.qrFile;
        // Returns silently when there is no QR file yet or the path is not a regular file, so a
        // tap before the file exists does nothing.
        if (file == null || !file.isFile()) {
            return;
        }
        // requireActivity throws if the fragment is not attached. That happens before the try
        // block, so the failure message does not cover it.
        Context context = fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(context, "requireActivity()");
        String absolutePath = file.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
        try {
            File shareFile = new File(absolutePath);
            Intent intent = new Intent("android.intent.action.SEND");
            MimeTypeMap singleton = MimeTypeMap.getSingleton();
            String name = shareFile.getName();
            Intrinsics.checkNotNullExpressionValue(name, "name");
            // The lookup key is the text after the last dot, so qr.png gives png. A name with no
            // dot gives the empty default instead.
            intent.setType(singleton.getMimeTypeFromExtension(kotlin.text.StringsKt.substringAfterLast(name, '.', "")));
            Uri uriForFile;
            // From API 24 on, file URIs may not be exposed to other apps. A FileProvider content
            // URI is used instead, with flags 1 and 2, which are the read and write URI grant
            // flags. The authority is the package name plus .fileProvider and must match the
            // provider declared for the app.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(1);
                intent.addFlags(2);
                uriForFile = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", shareFile);
            } else {
                uriForFile = Uri.fromFile(shareFile);
            }
            // The URI is attached as EXTRA_STREAM, which receiving apps read as the shared
            // content.
            intent.putExtra("android.intent.extra.STREAM", uriForFile);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.title_share_to)));
        } catch (Exception e) {
            m_2.s1(context, context.getString(R.string.prompt_share_file_choose_fail), 0);
        }
    }

    private static final void openFinishedOrders(UserMyFragment fragment, View view) {
        int i = UserMyFragment.UNUSED_CODE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Passes 3 to launchOrders, unlike the -1 and 2 used by the other entries on this page.
        fragment.launchOrders(3);
    }

    private static final void openBindZfb(UserMyFragment fragment, View view) {
        int i = UserMyFragment.UNUSED_CODE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // An unassigned launcher throws, naming mBindZfbLauncher.
        RouteNavigator routeNavigator = fragment.bindZfbLauncher;
        if (routeNavigator != null) {
            routeNavigator.navigateForResult(EmptyResultHandlerThree.INSTANCE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mBindZfbLauncher");
            throw null;
        }
    }
}
