/*
 * Holds the settings of a view animation (duration, repeat mode, path direction and interpolator)
 * and reports real changes through an optional callback. Each setter stores the new value and
 * calls changeListener with true only when it differs from the current one, so assigning the same
 * value again fires nothing. repeatMode is also validated and throws IllegalArgumentException for
 * anything other than RESTART or REVERSE. equals compares all four settings, while hashCode mixes
 * only three of them.
 */
package app.media

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.graphics.Path

/**
 * The animation options tha tmodifes the behavior of view animations.
 */
public class AnimationOptions {
    /**
     * The transision time to use for the animation.
     */
    public var duration: Long = 3000L
        set(value) {
            if (field != value) {
                field = value
                changeListener?.invoke(true)
            }
        }
    /**
     * ValueAnimator.RESTART or ValueAnimator.REVERSE
     */
    public var repeatMode: Int = 1
        set(value) {
            // The check runs before anything is stored, so a rejected value leaves the current
            // mode and the listener untouched; the default 1 is ValueAnimator.RESTART.
            require(value == ValueAnimator.RESTART || value == ValueAnimator.REVERSE) { "The 'repeatMode' must be 'ValueAnimator.RESTART' or 'ValueAnimator.REVERSE'" }
            if (field != value) {
                field = value
                changeListener?.invoke(true)
            }
        }

    /**
     * The direction of the animation; Path.Direction.CW or Path.Direction.CCW
     */
    public var direction: Path.Direction? = null
        set(value) {
            if (field != value) {
                field = value
                changeListener?.invoke(true)
            }
        }
    /**
     * The animation interpolator.
     */
    public var interpolator: TimeInterpolator? = null
        set(value) {
            if (field != value) {
                field = value
                changeListener?.invoke(true)
            }
        }
    /**
     * Invoked when any of properties changed.
     */
    public var changeListener: ((Boolean) -> Unit)? = null

    override fun equals(other: Any?): Boolean {
        // Any object that is not an AnimationOptions falls back to the identity comparison of
        // super.equals.
        return if (other is AnimationOptions) {
            duration == other.duration &&
                    repeatMode == other.repeatMode &&
                    direction == other.direction &&
                    interpolator == other.interpolator
        } else super.equals(other)
    }

    /**
     * The interpolator is left out of the hash, which still keeps equal options at equal hashes
     * because equals also requires the three mixed fields to match.
     */
    override fun hashCode(): Int {
        var result = duration.hashCode()
        result = 31 * result + repeatMode.hashCode()
        result = 31 * result + (direction?.hashCode() ?: 0)
        return result
    }
}
