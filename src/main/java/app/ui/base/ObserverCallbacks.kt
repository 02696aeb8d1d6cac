package app.ui.base

import fragment.FragmentAgency

interface ObserverCallbacks {
    fun onComplete(fragment: FragmentAgency?)

    fun onSubscribe(fragment: FragmentAgency?)

    fun onUnsubscribe(fragment: FragmentAgency?)
}
