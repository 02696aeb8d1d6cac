/*
 * Empty abstract subclass whose behavior all comes from BaseInfFragmentActivity.
 */
package com.calsano.retrofit_common.activity

abstract class BaseInFragmentActivity : BaseInfFragmentActivity() {

}
