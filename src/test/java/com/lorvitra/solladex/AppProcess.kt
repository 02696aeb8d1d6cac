package com.lorvitra.solladex

import android.support.v4.media.c_2
import org.junit.After
import router.ARouter

/**
 * Robolectric keeps static fields between the tests of one sandbox, while the App expects a fresh process
 * (it refuses a role that is already set): every Robolectric test of the app extends this, which puts the
 * process state back after each test.
 */
abstract class AppProcess {
    @After
    fun resetProcess() {
        c_2.a = 0
        ARouter.hasInit = false
    }
}
