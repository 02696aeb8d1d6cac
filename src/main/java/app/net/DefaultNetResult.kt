package app.net

import norsatix.yoom.solladex.common.net.NetResult

class DefaultNetResult(
    code: Int = -1,
    msg: String? = ""
) : NetResult<Any>(code, msg, null)
