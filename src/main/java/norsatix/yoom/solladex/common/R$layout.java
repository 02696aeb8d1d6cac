/*
 * Integer layout IDs for the bottom menu list dialog, its item view, and a view named
 * view_delete_right_part.
 */
package norsatix.yoom.solladex.common;

public final class R$layout {
        private R$layout() {
        }
        /**  从底部弹出的菜单列表  **/
        public static final int dialog_bottom_menu_list = 2131492949;
        /**  从底部弹出的菜单列表的项  **/
        public static final int item_view_dialog_bottom_menu_list = 2131493001;
        public static final int view_delete_right_part = 2131493220;
    }
