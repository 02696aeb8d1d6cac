/*
 * Base activity that lazily creates an ActivityHelper as its page delegate. onCreate hands it any
 * saved state and then the activity itself, onSaveInstanceState lets it write state, and onDestroy
 * clears it and drops the reference.
 */
package com.calsano.retrofit_common.activity

import android.app.Activity
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import app.page.ActivityHelper
import app.result.StateCallback

abstract class AbstractActivity : AppCompatActivity {
    constructor() : super(0)
    constructor(@LayoutRes layoutId: Int) : super(layoutId)

    private var delegate: ActivityHelper? = null
    /**
     * The synchronized getter ensures one helper per creation. An access after onDestroy would
     * create a fresh one.
     */
    @get:Synchronized
    val pageDelegate: StateCallback<Activity>
        get() {
            if (delegate == null) {
                delegate = ActivityHelper()
            }
            return delegate!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.also {
            pageDelegate.onRestore(it)
        }
        // Runs after onRestore, so the delegate already holds restored state when it receives the
        // activity.
        pageDelegate.onData(this)
    }

    override fun onDestroy() {
        delegate?.clearArgs()
        delegate = null
        super.onDestroy()
    }

    @CallSuper
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        pageDelegate.onSave(outState)
    }

}
