package app.text.encoding

import java.nio.charset.Charset

object CharsetConstants {

    /**
     * UTF-8, read once on first access.
     */
    val charset: Charset = Charsets.UTF_8

}
