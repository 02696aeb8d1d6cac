package com.lorvitra.one_hall.security

import androidx.annotation.Keep

@Keep
class NativeLib {

    /**
     * A native method that is implemented by the 'ano-security' native library,
     * which is packaged with this application.
     */
    external fun stringFromJNI(): String
    external fun sp1(): String
    external fun sp2(): String
    external fun sp3(): String
    external fun kp1(): String
    external fun kp2(): String
    external fun kp3(): String

    companion object {
        // Loads the 'ano-security' library when the class is initialized.
        init {
            // Runs once, when the companion is first touched. The two config classes touch it
            // before they call their own external methods.
            System.loadLibrary("ano-security")
        }
    }
}
