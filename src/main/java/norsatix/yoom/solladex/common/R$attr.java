/*
 * Integer resource IDs for the prefix and suffix text attributes, held as static constants; the
 * private constructor keeps the class from being instantiated.
 */
package norsatix.yoom.solladex.common;

public final class R$attr {
        private R$attr() {
        }
        /**  属性前置文本填充距离  **/
        public static final int prefixPadding = 2130904079;
        /**  属性前置文本  **/
        public static final int prefixText = 2130904080;
        /**  前置文本颜色  **/
        public static final int prefixTextColor = 2130904082;
        /**  属性后置文本填充距离  **/
        public static final int suffixPadding = 2130904223;
        /**  属性后置文本  **/
        public static final int suffixText = 2130904224;
        /**  后置文本颜色  **/
        public static final int suffixTextColor = 2130904226;
    }
