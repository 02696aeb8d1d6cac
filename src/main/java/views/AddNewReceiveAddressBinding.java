/*
 * Plain holder of views found elsewhere: nothing here inflates or looks them up. The caller passes
 * every view through the single constructor, whose order must be kept, since swapping two
 * arguments of the same type, such as the three EditTexts or the five RadioButtons, still compiles
 * and binds the wrong view.
 */
package views;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Views of the add-address page (fragment_add_new_receive_address).
 */
public final class AddNewReceiveAddressBinding {
    public final LinearLayout root;
    public final RadioButton contactTagMan;
    public final RadioButton contactTagWoman;
    public final Button saveButton;
    /**
     * A LinearLayout, not a Button, so a click handler for choosing the address goes on the layout
     * itself.
     */
    public final LinearLayout selectAddressButton;
    public final RadioButton tagCompany;
    public final RadioButton tagHome;
    public final RadioButton tagSchool;
    public final EditText editContact;
    public final EditText editDetail;
    public final EditText editPhone;
    /**
     * The groups sit beside their buttons, so a checked choice can be read from the group's
     * checked id or from each button.
     */
    public final RadioGroup contactTags;
    public final RadioGroup tags;

    /**
     * Arguments are stored as given, with no checks.
     */
    public AddNewReceiveAddressBinding(LinearLayout root, RadioButton contactTagMan, RadioButton contactTagWoman, Button saveButton, LinearLayout selectAddressButton, RadioButton tagCompany, RadioButton tagHome, RadioButton tagSchool, EditText editContact, EditText editDetail, EditText editPhone, RadioGroup contactTags, RadioGroup tags) {
        this.root = root;
        this.contactTagMan = contactTagMan;
        this.contactTagWoman = contactTagWoman;
        this.saveButton = saveButton;
        this.selectAddressButton = selectAddressButton;
        this.tagCompany = tagCompany;
        this.tagHome = tagHome;
        this.tagSchool = tagSchool;
        this.editContact = editContact;
        this.editDetail = editDetail;
        this.editPhone = editPhone;
        this.contactTags = contactTags;
        this.tags = tags;
    }
}
