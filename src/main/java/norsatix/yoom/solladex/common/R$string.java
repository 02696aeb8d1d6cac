/*
 * Integer string resource IDs, grouped by name prefix into permission dialog texts, time-of-day
 * prefixes, default progress prompts, share texts and order state labels. The private constructor
 * keeps the class from being instantiated.
 */
package norsatix.yoom.solladex.common;

public final class R$string {
        /**
         * The five *_permission_defined IDs name the cancel, confirm, message, write-settings
         * message and title strings.
         */
        public static final int dialog_cancel_permission_defined = 2131755097;
        public static final int dialog_confirm_permission_defined = 2131755098;
        public static final int dialog_message_permission_defined = 2131755099;
        public static final int dialog_message_write_settings_permission_defined = 2131755100;
        public static final int dialog_title_permission_defined = 2131755101;
        public static final int prefix_time_afternoon = 2131755407;
        public static final int prefix_time_forenoon = 2131755408;
        public static final int prefix_time_noon = 2131755409;
        /**
         * Default prompt texts for getting, saving and submitting data.
         */
        public static final int prompt_data_getting_default = 2131755420;
        public static final int prompt_data_saving_default = 2131755421;
        public static final int prompt_data_submitting_default = 2131755422;
        public static final int prompt_share_file_choose_fail = 2131755456;
        /**
         * Seven order state labels follow, from all to wait_receive, each a separate string ID.
         */
        public static final int text_order_state_all = 2131755568;
        public static final int text_order_state_closed = 2131755569;
        public static final int text_order_state_completed = 2131755570;
        public static final int text_order_state_had_received = 2131755571;
        public static final int text_order_state_unknown = 2131755573;
        public static final int text_order_state_wait_pay = 2131755574;
        public static final int text_order_state_wait_receive = 2131755575;
        public static final int title_share_to = 2131755689;
        private R$string() {
        }
    }
