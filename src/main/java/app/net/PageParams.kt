/*
 * Holds string query parameters for paged requests. Putting a null value removes the key instead
 * of storing it.
 */
package app.net

class PageParams : HashMap<String, String>() {
    companion object {
        @JvmStatic
        fun PageParams.setDefaultPageSize() {
            putOrRemove("pageSize", 10.toString())
        }

        @JvmStatic
        fun PageParams.putJoined(key: String, list: ArrayList<*>) {
            val split: String = ","
            require(split.isNotEmpty()) { "'split' 不能为空" }

            val builder = StringBuilder()
            list.forEach { item ->
                if (builder.isNotEmpty()) {
                    builder.append(split)
                }

                builder.append(item?.toString() ?: "")
            }

            putOrRemove(key, builder.toString())
        }
    }

    fun setPageNum(pageNum: Int) {
        // Page numbers start at 1; zero or a negative number throws IllegalArgumentException.
        require(pageNum > 0) { "页码必须大于0" }

        putOrRemove("pageNum", pageNum.toString())
    }

    fun putOrRemove(key: String, value: String?) {
        if (value == null) {
            remove(key)
        } else {
            put(key, value)
        }
    }
}
