/*
 * Holds the publish-service footer's views in final fields that the constructor sets once. It
 * looks nothing up, so the caller finds the button, switch and container and passes them in.
 */
package app.widgets;

import android.widget.Button;
import android.widget.LinearLayout;
import androidx.appcompat.widget.SwitchCompat;

/**
 * Views of the publish-service footer (footer_fragment_user_publish_service).
 */
public final class FooterBinding {
    public final LinearLayout root;
    public final Button publishButton;
    public final SwitchCompat publishNowSwitch;
    public final LinearLayout publishNowContainer;

    public FooterBinding(LinearLayout root, Button publishButton, SwitchCompat publishNowSwitch, LinearLayout publishNowContainer) {
        this.root = root;
        this.publishButton = publishButton;
        this.publishNowSwitch = publishNowSwitch;
        this.publishNowContainer = publishNowContainer;
    }
}
