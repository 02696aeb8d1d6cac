/*
 * The two lifecycle signals that LifecyclePresenter pushes through its event subject.
 */
package app.page

enum class LifecycleEvent {
    ATTACH,
    DETACH
}
