package app.net

import norsatix.yoom.solladex.common.net.NetResult

/**
 * A result without data. NetResult is a final data class, so this names NetResult<Any>;
 * `DefaultNetResult(code, msg)` builds one with data null.
 */
typealias DefaultNetResult = NetResult<Any>
