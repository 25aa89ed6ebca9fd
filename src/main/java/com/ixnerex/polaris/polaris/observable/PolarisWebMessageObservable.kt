/*
 * Broadcasts each published Message to registered java.util.Observer instances. setChanged must be
 * called first, because notifyObservers does nothing unless the changed flag is set.
 */
package com.ixnerex.polaris.polaris.observable

import com.ixnerex.polaris.polaris.tos.Message
import java.util.Observable
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class PolarisWebMessageObservable @Inject constructor() : Observable(){
    fun publish(message: Message) {
        setChanged()
        notifyObservers(message)
    }
}
