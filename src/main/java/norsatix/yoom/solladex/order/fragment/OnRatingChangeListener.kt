package norsatix.yoom.solladex.order.fragment

import android.widget.RatingBar

/**
 * Shows the chosen star rating as a number, e.g. "4.5", next to the rating bar.
 */
class OnRatingChangeListener(
    private val fragment: UserBuyVegetablesSatisfactionFragment
) : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
        fragment.binding.tvScoreValue.text = rating.toString()
    }
}
