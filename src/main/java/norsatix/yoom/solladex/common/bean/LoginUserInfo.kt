/*
 * Holds a logged-in user's phone and token pair, parcels it between components and reads it back
 * from an Intent extra keyed loginUserInfo. Equality and hashing cover phone, tokenHead and token.
 * localToken, a separate mutable field, is excluded from both but is carried through the parcel.
 */
package norsatix.yoom.solladex.common.bean

import android.content.Intent
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginUserInfo(
    @SerializedName("phone") val phone: String? = "",
    @SerializedName("tokenHead") val tokenHead: String? = "",
    @SerializedName("token") val token: String? = ""
) : Parcelable {
    @Expose(deserialize = false, serialize = false)
    var localToken : String? = null

    fun hasToken(): Boolean {
        // True only when tokenHead and token are both non-null and non-empty; phone is not
        // considered.
        return tokenHead != null && tokenHead.isNotEmpty() && token != null && token.isNotEmpty()
    }

    override fun toString(): String {
        return "LoginUserInfo(phone=$phone, tokenHead=$tokenHead, token=$token)"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes tokenHead, token and localToken in that order, and createFromParcel must read
        // them back in the same order; phone is not written, so it comes back as the constructor
        // default.
        dest.writeString(this.tokenHead)
        dest.writeString(this.token)
        dest.writeString(this.localToken)
    }

    object IntentExtractor {
        fun fromIntent(intent: Intent): LoginUserInfo? {
            // API 33 adds the typed getParcelableExtra overload, and older versions use the
            // deprecated one. Any exception yields null, as does a missing extra.
            return if (Build.VERSION.SDK_INT >= 33) {
                try {
                    intent.getParcelableExtra("loginUserInfo", LoginUserInfo::class.java)
                } catch (e: Exception) {
                    null
                }
            } else {
                try {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<LoginUserInfo>("loginUserInfo")
                } catch (e: Exception) {
                    null
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginUserInfo> =
            object : Parcelable.Creator<LoginUserInfo> {
                override fun createFromParcel(source: Parcel): LoginUserInfo {
                    return LoginUserInfo(tokenHead = source.readString(), token = source.readString()).apply { localToken = source.readString() }
                }

                override fun newArray(size: Int): Array<LoginUserInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginUserInfo) return false

        if (phone != other.phone) return false
        if (tokenHead != other.tokenHead) return false
        if (token != other.token) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same three fields that equals compares using the usual multiplier of 31,
        // with null counting as 0.
        var result = phone?.hashCode() ?: 0
        result = 31 * result + (tokenHead?.hashCode() ?: 0)
        result = 31 * result + (token?.hashCode() ?: 0)
        return result
    }
}
