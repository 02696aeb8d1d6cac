/*
 * Turns a radio group's checked id into state on its owner, with mode choosing the case: a
 * directory switch in a file navigation view, or a gender code on one of two profile forms. The
 * owner is cast per mode, so it must match the mode given at construction.
 */
package app.ui.files;

import android.widget.RadioGroup;

import binding.UserCompleteInfoBinding;
import views.AddNewReceiveAddressBinding;

import com.calsano.views.FilesPreNavListView;

import java.io.File;

import norsatix.yoom.solladex.order.fragment.AddNewReceiveAddressFragment;
import norsatix.yoom.solladex.user.fragment.UserCompleteInfoFragment;

import app.data.UserInfo;

public final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final int mode;
    public final Object owner;

    public RadioCheckedListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(@SuppressWarnings("unused") RadioGroup rg, int rs) {
        switch(mode) {
            case 0: {
                FilesPreNavListView navView = (FilesPreNavListView) owner;
                // RadioGroup reports -1 when its check is cleared. Any other id is used directly
                // as an index into the directory stack, so button ids must equal stack positions:
                // id 2 with three stacked directories opens the third, and id 5 is ignored.
                if (navView.getHandlesCheckChanges() && rs != -1) {
                    try {
                        navView.getItemGroup().getChildCount();
                    } finally {
                        // the directory is switched even when reading the group fails
                        if (rs >= 0 && rs < navView.getDirStack().size()) {
                            navView.setCurDir((File) navView.getDirStack().get(rs));
                        }
                    }
                }
                return;
            }
            case 1: {
                AddNewReceiveAddressFragment fragment = (AddNewReceiveAddressFragment) owner;
                // Man maps to 1 and woman to 0; any other id, including -1 from a cleared group,
                // passes -1 on.
                int gender = -1;
                AddNewReceiveAddressBinding binding = fragment.binding;
                if (rs == binding.contactTagMan.getId()) {
                    gender = 1;
                } else if (rs == fragment.binding.contactTagWoman.getId()) {
                    gender = 0;
                }
                fragment.setContactGenderIndex(gender);
                return;
            }
            default: {
                UserCompleteInfoFragment fragment = (UserCompleteInfoFragment) owner;
                // These codes differ from the address form: man is 1, woman 2, and anything else
                // 0, written straight into mUpdateInfo.
                int gender = 0;
                UserCompleteInfoBinding binding = fragment.binding;
                if (rs == binding.buttonGenderMan.getId()) {
                    gender = 1;
                } else if (rs == fragment.binding.buttonGenderWoman.getId()) {
                    gender = 2;
                }
                UserInfo info = fragment.mUpdateInfo;
                info.gender = gender;
                return;
            }
        }
    }
}
