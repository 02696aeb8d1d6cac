package app.channels

import oa.e_2

/**
 * Common base of Closed; adds nothing to e_2.
 */
internal abstract class ClosedBase():
    e_2()
