package home

import androidx.activity.result.ActivityResult

/**
 * Result of the buy-vegetables screen opened from the home page. The home page reloads its
 * orders in process when it resumes, so the result itself carries nothing more to apply.
 */
object BuyVegetablesResultHandler : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
    }
}
