package lock

import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * A read/write lock held in one place and shared by the code that guards the same state.
 */
class SharedLock : ReentrantReadWriteLock()
