/*
 * Wires a child fragment to its parent as soon as the child attaches, and mode decides which
 * parent type the stored fragment is cast to. Mode 0 treats the owner as a
 * RiderHomeGrabOrderFragment. A child that is a PoiSource becomes the owner's childListener and
 * receives the owner's index listener and selected POI when those are set. Any other mode treats
 * the owner as a LoginFragment and hands it to a child that is a LoginListener. Children of
 * neither type are left alone.
 */
package app.order.listeners;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import kotlin.jvm.internal.Intrinsics;
import com.amap.api.services.core.PoiItem;
import com.calsano.retrofit_common.fragment.BaseFragment;
import solladex.user.listeners.LoginListener;
import norsatix.yoom.solladex.order.fragment.RiderHomeGrabOrderFragment;
import norsatix.yoom.solladex.user.fragment.LoginFragment;

/* Fragment listener，Fragment 间通信 */
public final class FragmentAttachListener implements FragmentOnAttachListener {

    /**
     * Picks the branch in onAttachFragment: 0 needs a RiderHomeGrabOrderFragment owner and any
     * other value a LoginFragment, or the cast throws ClassCastException on the first attach.
     */
    public final int mode;
    public final BaseFragment fragment;

    public FragmentAttachListener(BaseFragment f, int i) {
        mode = i;
        fragment = f;
    }

    @Override // androidx.fragment.app.FragmentOnAttachListener
    public final void onAttachFragment(FragmentManager fragmentManager, Fragment attached) {
        switch (mode) {
            case 0: {
                RiderHomeGrabOrderFragment this$0 = (RiderHomeGrabOrderFragment) fragment;
                int i = RiderHomeGrabOrderFragment.ZERO;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(attached, "fragment");
                if (attached instanceof PoiSource) {
                    // 将监听器和已选位置传给子 Fragment
                    PoiSource poiSource = (PoiSource) attached;
                    // Stored before the null checks, so the owner keeps the child reference even
                    // when it has no listener or POI to pass yet.
                    this$0.childListener = poiSource;
                    IndexSelectionSource.OnIndexSelectedListener onIndexSelectedListener = this$0.listener;
                    if (onIndexSelectedListener != null) {
                        poiSource.setOnIndexSelectedListener(onIndexSelectedListener);
                    }
                    PoiItem poiItem = this$0.selectedPoi;
                    // Replayed only when a POI is already selected, so a child attached after a
                    // selection starts with that POI; with nothing selected the child gets no
                    // call.
                    if (poiItem != null) {
                        poiSource.onPoiSelected(poiItem);
                    }
                }
                break;
            }
            default: {
                LoginFragment this$0 = (LoginFragment) fragment;
                String str = LoginFragment.sharedPhoneNumber;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(attached, "fragment");
                // Other attached fragments get nothing; the instanceof guard keeps the cast below
                // from failing.
                if (attached instanceof LoginListener) {
                    ((LoginListener) attached).bindLoginFragment(this$0);
                    break;
                }
                break;
            }
        }
    }
}
