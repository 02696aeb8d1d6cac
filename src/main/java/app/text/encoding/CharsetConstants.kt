package app.text.encoding

import charsets.CharsetTable
import java.nio.charset.Charset

object CharsetConstants {

    /**
     * Read once on first access; later changes to the table are not seen.
     */
    val charset: Charset = CharsetTable.primary

}
