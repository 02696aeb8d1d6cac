/*
 * Integer resource IDs for the background and divider drawables of the bottom menu list, held as
 * static constants.
 */
package norsatix.yoom.solladex.common;

public final class R$drawable {
        /**  从底部弹出的菜单列表样式  **/
        public static final int bg_dialog_bottom_menu_list = 2131165653;
        /**  菜单列表项间的分隔线  **/
        public static final int divider_dialog_bottom_menu_list = 2131165922;
        private R$drawable() {
        }
    }
