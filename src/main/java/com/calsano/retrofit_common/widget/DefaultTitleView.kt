/*
 * Builds a title bar from an inflated layout that holds a tabs container with a back button and
 * title text, styled from XML attributes in the constructor. The menu button is created on the
 * first setMenuButton call and is later either updated in place or removed when given resource 0.
 * The menu padding and background read from attributes are applied only when the button is
 * created. When fitStatusBarHeight is true, onMeasure adds a status bar height, cached in
 * statusBarOffset, to the content height, and onLayout shifts every child down by that offset.
 */
package com.calsano.retrofit_common.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.m_2
import androidx.core.content.ContextCompat

import com.calsano.retrofit_common.R

import app.ui.base.TitleItem

class DefaultTitleView : FrameLayout {

    fun setOnBackClickListener(onBackClickListener: OnClickListener?) {
        backButton.setOnClickListener(onBackClickListener)
    }

    fun setOnMenuClickListener(menuButtonResource: Int) {
        // Shows the given icon as the menu button with no click listener.
        setMenuButton(menuButtonResource, null)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // Property initializers such as menuBackground = null run before this body, so the values
        // assigned here and from attributes are not overwritten.
        inflater = LayoutInflater.from(context)
        menuBackground = transparentDrawable
        inflater.inflate(R.layout.mui_view_default_title, this)
        tabsLayout = findViewById(R.id.ttl_title_container)
        backButton = findViewById(R.id.tti_title_back)
        titleText = findViewById(R.id.tti_title_text)
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DefaultTitleView)
            val count = typedArray.indexCount
            // Only attributes actually present in the XML or style are visited, so anything not
            // set keeps its inflated default.
            for (c in 0 until count) {
                val index = typedArray.getIndex(c)
                if (index == R.styleable.DefaultTitleView_customTitleBackground) {
                    tabsLayout.background = typedArray.getDrawable(index)
                } else if (index == R.styleable.DefaultTitleView_customTitleBackIcon) {
                    setBackIcon(typedArray.getDrawable(index))
                } else if (index == R.styleable.DefaultTitleView_customTitleBackBackground) {
                    backButton.background = typedArray.getDrawable(index)
                } else if (index == R.styleable.DefaultTitleView_customTitleBackPadding) {
                    val padding =
                        typedArray.getDimensionPixelSize(index, 0)
                    backButton.setPadding(padding, padding, padding, padding)
                } else if (index == R.styleable.DefaultTitleView_customTitleTextSize) {
                    val textSize =
                        typedArray.getDimension(index, 0f)
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                } else if (index == R.styleable.DefaultTitleView_customTitleTextColor) {
                    // A color state list is preferred; if none can be read, a plain color is used,
                    // falling back to the title's current color.
                    val colorStateList = typedArray.getColorStateList(index)
                    if (colorStateList != null) {
                        titleText.setTextColor(colorStateList)
                    } else {
                        val defColor = titleText.currentTextColor
                        val textColor = typedArray.getColor(index, defColor)
                        titleText.setTextColor(textColor)
                    }
                } else if (index == R.styleable.DefaultTitleView_customTitleMenuBackground) {
                    // Stored for setMenuButton, since no menu button exists yet.
                    menuBackground = typedArray.getDrawable(index)
                } else if (index == R.styleable.DefaultTitleView_customTitleMenuPadding) {
                    menuPadding =
                        typedArray.getDimensionPixelSize(index, 0)
                } else if (index == R.styleable.DefaultTitleView_fitStatusBarHeight) {
                    // Goes through the setter, which requests a new layout only when the value
                    // changes.
                    fitStatusBarHeight = typedArray.getBoolean(index, fitStatusBarHeight)
                }
            }
            // android:padding applies to all four sides of the inner tabs layout and takes
            // precedence over the single-side attributes.
            if (typedArray.hasValue(R.styleable.DefaultTitleView_android_padding)) {
                val padding =
                    typedArray.getDimensionPixelSize(R.styleable.DefaultTitleView_android_padding, 0)
                tabsLayout.setPadding(padding, padding, padding, padding)
            } else {
                // Each side defaults to the inflated padding, so unset sides keep it.
                var paddingLeft = tabsLayout.paddingLeft
                paddingLeft = typedArray.getDimensionPixelSize(
                    R.styleable.DefaultTitleView_android_paddingLeft,
                    paddingLeft
                )
                var paddingTop = tabsLayout.paddingTop
                paddingTop = typedArray.getDimensionPixelSize(
                    R.styleable.DefaultTitleView_android_paddingTop,
                    paddingTop
                )
                var paddingRight = tabsLayout.paddingRight
                paddingRight = typedArray.getDimensionPixelSize(
                    R.styleable.DefaultTitleView_android_paddingRight,
                    paddingRight
                )
                var paddingBottom = tabsLayout.paddingBottom
                paddingBottom = typedArray.getDimensionPixelSize(
                    R.styleable.DefaultTitleView_android_paddingBottom,
                    paddingBottom
                )
                // Start and end map to left or right according to the tabs layout's direction at
                // construction time, and they override the explicit left and right values; in RTL,
                // paddingStart sets the right side.
                if (typedArray.hasValue(R.styleable.DefaultTitleView_android_paddingStart)) {
                    if (tabsLayout.layoutDirection == LAYOUT_DIRECTION_LTR) {
                        paddingLeft =
                            typedArray.getDimensionPixelSize(
                                R.styleable.DefaultTitleView_android_paddingStart,
                                0
                            )
                    } else {
                        paddingRight =
                            typedArray.getDimensionPixelSize(
                                R.styleable.DefaultTitleView_android_paddingStart,
                                0
                            )
                    }
                }
                if (typedArray.hasValue(R.styleable.DefaultTitleView_android_paddingEnd)) {
                    if (tabsLayout.layoutDirection == LAYOUT_DIRECTION_LTR) {
                        paddingRight =
                            typedArray.getDimensionPixelSize(
                                R.styleable.DefaultTitleView_android_paddingEnd,
                                0
                            )
                    } else {
                        paddingLeft =
                            typedArray.getDimensionPixelSize(
                                R.styleable.DefaultTitleView_android_paddingEnd,
                                0
                            )
                    }
                }
                tabsLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            }
            // The padding attributes were moved onto the tabs layout, so the outer frame's own
            // padding is cleared.
            setPadding(0, 0, 0, 0)
            // Returns the TypedArray to the system so it can be reused.
            typedArray.recycle()
        }
    }

    /**
     * When true, onMeasure and onLayout reserve statusBarOffset pixels above the children; the
     * setter ignores repeated values and otherwise requests a layout.
     */
    var fitStatusBarHeight = false
        set(fitStatusBarHeight) {
            if (field == fitStatusBarHeight) {
                return
            }
            field = fitStatusBarHeight
            requestLayout()
        }
    /**
     * Status bar height in pixels, used by onMeasure and onLayout; while it is 0 or less,
     * onMeasure fills it from TitleTabsLayout.StatusBarUtil and keeps that value.
     */
    var statusBarOffset = 0

    fun setMenuButton(@DrawableRes resId: Int, clickListener: OnClickListener?) {
        val menuButton = menuButton
        if (menuButton != null) {
            // Resource 0 removes an existing menu button; require throws IllegalArgumentException
            // when the button's site is not RIGHT.
            if (resId == 0) {
                // 移除菜单按钮
                require(menuButton.site == TitleItem.Alignment.RIGHT) {
                    "The 'site' of '" + menuButton.javaClass.name + "' must be '" + TitleItem.Alignment.RIGHT + "'"
                }
                tabsLayout.removeTab(menuButton)
                this.menuButton = null
                return
            }
            // An existing button is only updated, and menuPadding and menuBackground are not
            // applied again.
            menuButton.setImageResource(resId)
            menuButton.setOnClickListener(clickListener)
            return
        }
        // 创建菜单按钮
        var inflater = inflater
        val parent: ViewGroup = tabsLayout
        val context = context
        inflater = inflater ?: LayoutInflater.from(context)!!
        @LayoutRes val layoutId =
            m_2.e0(context, R.attr.customTitleMenuTabLayoutId, R.layout.mui_custom_page_title_menu_tab)
        val view = inflater.inflate(layoutId, parent, false)
        // The cast throws ClassCastException when the inflated layout's root is not a
        // TitleTabImageView.
        this.menuButton = view as TitleTabImageView
        view.setImageResource(resId)
        view.setOnClickListener(clickListener)

        // require throws IllegalArgumentException unless the inflated button is aligned RIGHT.
        require(view.site == TitleItem.Alignment.RIGHT) {
            "The 'site' of '" + "menuButton" + "' must be '" + TitleItem.Alignment.RIGHT + "'"
        }

        // Padding from attributes goes on all four sides of the button's inner view.
        if (menuPadding != null) {
            val padding: Int = menuPadding as Int
            view.view.setPadding(padding, padding, padding, padding)
        }
        // The shared transparent drawable marks that no menu background attribute was read, in
        // which case the inflated background is kept.
        if (menuBackground != transparentDrawable) {
            view.view.background = menuBackground
        }
        tabsLayout.addTab(view, -1)
    }

    fun setBackIcon(drawable: Drawable?) {
        backButton.setImageDrawable(drawable)
        m_2.a1(backButton, drawable != null)
    }

    fun setBackIconResource(iconId: Int) {
        // Resource 0 clears the icon.
        val icon = if (iconId != 0) ContextCompat.getDrawable(context, iconId) else null
        setBackIcon(icon)
    }

    fun setOnTitleClickListener(listener: OnClickListener?) {
        titleText.setOnClickListener(listener)
    }

    val title: CharSequence?
        get() = titleText.text

    fun setTitle(title: CharSequence?) {
        titleText.text = title
        m_2.a1(titleText, title != null && title.isNotEmpty())
    }

    fun setTitle(resId: Int) {
        // Resource 0 clears the title.
        setTitle(if (resId != 0) context.getText(resId) else null)
    }

    private val inflater: LayoutInflater
    private val tabsLayout: TitleTabsLayout
    private val backButton: TitleTabImageView
    private val titleText: TitleTabTextView
    /**
     * Null until setMenuButton first creates it, and null again after it is removed.
     */
    private var menuButton: TitleTabImageView? = null
    private var menuBackground: Drawable? = null
    /**
     * Null means no menu padding attribute was set.
     */
    private var menuPadding: Int? = null

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Without fitStatusBarHeight the normal FrameLayout layout is used.
        if (!fitStatusBarHeight) {
            super.onLayout(changed, left, top, right, bottom)
            return
        }
        // Each child is placed at its left and top margins, with statusBarOffset added to the top;
        // gravity and the frame's padding are not applied. For example, topMargin 4 with
        // statusBarOffset 60 puts the child's top at 64.
        val statusBarHeight: Int = statusBarOffset
        val count = childCount
        for (c in 0 until count) {
            val child = getChildAt(c)
            val params = child.layoutParams as LayoutParams

            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            val childLeft = params.leftMargin
            val childTop = params.topMargin + statusBarHeight
            child.layout(
                childLeft,
                childTop,
                childLeft + childWidth,
                childTop + childHeight
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!fitStatusBarHeight) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Takes the largest child size including margins, then raises it to at least the suggested
        // minimum size.
        val count = childCount
        var lsWidth = 0
        var lsHeight = 0
        for (c in 0 until count) {
            val child = getChildAt(c)
            measureChildren(widthMeasureSpec, heightMeasureSpec)
            val params = child.layoutParams as LayoutParams

            val childWidth: Int = child.measuredWidth
            val childHeight: Int = child.measuredHeight
            lsWidth = Math.max(childWidth + params.leftMargin + params.rightMargin, lsWidth)
            lsHeight = Math.max(childHeight + params.topMargin + params.bottomMargin, lsHeight)
        }
        lsWidth = Math.max(suggestedMinimumWidth, lsWidth)
        lsHeight = Math.max(suggestedMinimumHeight, lsHeight)
        // The status bar height is looked up only while statusBarOffset is 0 or less, and is then
        // reused on later passes.
        if (statusBarOffset <= 0) {
            statusBarOffset = TitleTabsLayout.StatusBarUtil.getStatusBarHeight(context)
        }
        lsHeight += statusBarOffset
        // Unless the mode is EXACTLY, the size is the content size capped by the spec size when
        // that size is positive. For example, an AT_MOST height of 300 with 48 px of content and a
        // 60 px offset gives 108; an UNSPECIFIED spec of size 0 also gives 108.
        if (widthMode != MeasureSpec.EXACTLY) {
            // 自适应 wrap_content
            if (width > 0) width = Math.min(width, lsWidth)
            else width = lsWidth
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            // 如果外部设置值了, 则最大高度就是设置值
            if (height > 0) height = Math.min(height, lsHeight)
            else height = lsHeight
        }
        setMeasuredDimension(width, height)
    }

    companion object {
        /**
         * One drawable shared by every instance; setMenuButton compares against it by reference as
         * the marker that no menu background was set.
         */
        private val transparentDrawable: Drawable = ColorDrawable(Color.TRANSPARENT)
    }
}
