/*
 * Integer view IDs for a delete button, a list view and a title text, used as static constants.
 */
package norsatix.yoom.solladex.common;

public final class R$id {
        private R$id() {
        }
        /**  删除按钮  **/
        public static final int button_delete = 2131296446;
        /**  列表视图  **/
        public static final int rv_list_view = 2131297217;
        /**  标题文本  **/
        public static final int tv_title = 2131297475;
    }
