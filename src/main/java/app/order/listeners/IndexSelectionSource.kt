/*
 * Contract for components that report selected indices to a listener, which may be set to null.
 */
package app.order.listeners

public interface IndexSelectionSource {

    /** 设置索引选中监听器 */
    public fun setOnIndexSelectedListener(listener: OnIndexSelectedListener?)

    public interface OnIndexSelectedListener {

        /** 当有索引[index]被选中时触发 */
        public fun onIndexSelected(index: Int)
    }
}
