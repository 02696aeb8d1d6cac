/*
 * A photo carousel: a ViewPager of rounded images, with dots laid over the bottom center. Padding
 * set on this view and the radius attribute are read once and applied inside each image, and the
 * frame itself is left unpadded. setPaths copies the list, rebuilds every page and resets both the
 * pager and the dots to the first item, and swipes keep the dots in step. In the layout editor,
 * five placeholder pages show a bundled image.
 */
package norsatix.yoom.solladex.order.widget

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.m_2
import androidx.viewpager.widget.ViewPager
import com.calsano.views.RoundImageView
import app.util.AppUtils.loadImage
import app.data.Padding
import norsatix.yoom.solladex.order.R

/**
 * <pre>
 *     desc   : 图册照片轮播器
 * </pre>
 */
class GalleryPhotoPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val viewPager = ViewPager(context)
    private val dotsView = GalleryDotsView(context)
    /**
     * The adapter reads paths directly, so the list must be changed only through setPaths, which
     * notifies it.
     */
    private var pagerAdapter = PhotoPagerAdapter()
    /**
     * A private copy, so later changes to the caller's list do not reach the adapter.
     */
    private val paths = ArrayList<String>()

    /**
     * 内部圆角大小
     */
    private var cornerRadius: Int = 0

    /**
     * 内部内容边距
     */
    private val padding: Padding

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.GalleryPhotoPager)
        // The corner radius comes from android:radius and is 0 when the attribute is missing.
        cornerRadius = ta.getDimensionPixelSize(R.styleable.GalleryPhotoPager_android_radius, 0)
        ta.recycle()
        // The padding is captured and then zeroed, so the pager and dots cover the whole frame
        // while each image gets the padding instead.
        padding = Padding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        setPadding(0, 0, 0, 0)
        // 初始化照片轮播器
        viewPager.adapter = pagerAdapter
        // Keeps the marked dot on the page the user swipes to.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                dotsView.setSelectedPosition(position)
            }
        })
        addView(viewPager, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // 初始化照片圆点
        dotsView.setSelectedPosition(viewPager.currentItem)
        // The dots are added after the pager, so they are drawn on top of it.
        addView(dotsView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply {
            val margin = context.resources.getDimensionPixelSize(com.lorvitra.solladex.common.res.R.dimen.margin_size_middle)
            setMargins(margin, margin, margin, margin)
        })
    }

    fun setPaths(paths: List<String>?) {
        this.paths.clear()
        // A null or empty list leaves no pages.
        if (!paths.isNullOrEmpty()) {
            this.paths.addAll(paths)
        }
        // Because getItemPosition returns POSITION_NONE, this notification makes the ViewPager
        // destroy and recreate every page with the new paths.
        pagerAdapter.notifyDataSetChanged()
        viewPager.setCurrentItem(0)
        // 更新照片数量
        dotsView.setItemCount(paths?.size ?: 0)
        // The dot count comes from the argument, so null gives 0, which matches paths.size, and
        // the first dot is marked to match page 0.
        dotsView.setSelectedPosition(0)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (isInEditMode) {
            // Five placeholder paths give the editor preview pages; instantiateItem shows a
            // bundled image instead of loading them.
            setPaths(m_2.x0(arrayOf("1", "2", "3", "4", "5")))
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {}

    interface OnItemClickListener {

        fun onItemClick()
    }

    private inner class PhotoPagerAdapter : androidx.viewpager.widget.PagerAdapter() {

        /**
         * Image views keyed by page position, filled in instantiateItem and cleared in
         * destroyItem.
         */
        private val imageViews = SparseArray<RoundImageView>()

        override fun getCount(): Int {
            return paths.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the image view itself as the page object, so this compares a
            // view with that object.
            return view == obj
        }

        override fun getItemPosition(obj: Any): Int {
            // Every existing page is reported as gone, so no stale image survives a change of
            // paths.
            return POSITION_NONE
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Views are cached per position and dropped from the cache in destroyItem. A cached
            // view is reused only if instantiateItem runs again for that position before
            // destroyItem removes it.
            var iv = imageViews[position]
            // A new view takes the radius and padding read in init and fills its page.
            if (iv == null) {
                iv = RoundImageView(container.context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setCorners(cornerRadius)
                    layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    setPadding(padding.left, padding.top, padding.right, padding.bottom)
                }
                imageViews.put(position, iv)
            }
            // Loading is skipped in edit mode, where the placeholder paths are not real images.
            if (!container.isInEditMode) {
                loadImage(paths[position], iv)
            } else {
                iv.setImageResource(com.lorvitra.solladex.common.res.R.mipmap.ic_arrive_banner)
            }
            // The page position is stored as a tag on the view before the click listener, which
            // receives the view and this pager, is attached.
            iv.setTag(R.id.tag_list_item_position, position)
            iv.setOnClickListener(GalleryPhotoClickListener(iv, this@GalleryPhotoPager))
            container.addView(iv)
            return iv
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
            // The cache entry goes with the page, so a later instantiateItem for this position
            // builds a new view.
            imageViews.remove(position)
        }
    }
}
