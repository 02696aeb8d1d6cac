/*
 * Shared callback that accepts an activity result and ignores it.
 */
package app.activity

import androidx.activity.result.ActivityResult

object ActivityResultIgnorer : (ActivityResult) -> Unit by {}
