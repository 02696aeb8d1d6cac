/*
 * A FrameLayout subclass that adds no behavior; defStyleAttr is accepted, but the superclass
 * always receives 0.
 */
package com.calsano.retrofit_common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.AttrRes

internal class RefreshLoadFixedFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, 0)
