/*
 * Supplies a SharedLoginIntentReceiver with its four injected fields through Dagger's Binding and
 * Linker API. attach must run first: it asks the Linker for one binding per dependency, keyed by
 * fully qualified class name, and stores each in a nullable field. getDependencies then reports
 * those bindings as members-injection dependencies. injectMembers takes one instance from each
 * binding and assigns it to the receiver's lateinit properties, and both methods throw on the `!!`
 * if attach has not run.
 */
package com.ixnerex.polaris

import com.ixnerex.polaris.login.util.LoginUtil
import com.ixnerex.polaris.settings.controllers.SettingsController
import com.ixnerex.polaris.settings.util.SettingsUtil
import com.ixnerex.polaris.touchId.util.TouchIdUtil
import dagger.internal.Binding
import dagger.internal.Linker

/**
 * The first key is the provide key and the second, prefixed with members/, is the
 * members-injection key; the receiver class is passed as the class that requires this binding.
 */
class `SharedLoginIntentReceiver$$InjectAdapter` : Binding<SharedLoginIntentReceiver>(
    "com.ixnerex.polaris.SharedLoginIntentReceiver",
    "members/com.ixnerex.polaris.SharedLoginIntentReceiver", false,
    SharedLoginIntentReceiver::class.java) {
  /**
   * All four binding fields stay null until attach fills them.
   */
  private var settingsController: Binding<SettingsController>? = null
  private var touchIdUtil: Binding<TouchIdUtil>? = null
  private var settingsUtil: Binding<SettingsUtil>? = null
  private var loginUtil: Binding<LoginUtil>? = null

  override fun injectMembers(member: SharedLoginIntentReceiver) {
    member.settingsController = settingsController!!.get()
    member.touchIdUtil = touchIdUtil!!.get()
    member.settingsUtil = settingsUtil!!.get()
    member.loginUtil = loginUtil!!.get()
  }

  /**
   * Only injectMembersBindings is filled, because the receiver is built with a no-argument
   * constructor and needs nothing at construction time.
   */
  override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
    injectMembersBindings.add(settingsController!!)
    injectMembersBindings.add(touchIdUtil!!)
    injectMembersBindings.add(settingsUtil!!)
    injectMembersBindings.add(loginUtil!!)
  }

  override fun attach(linker: Linker) {
    settingsController = linker.requestBinding("com.ixnerex.polaris.settings.controllers.SettingsController",
        SharedLoginIntentReceiver::class.java, `SharedLoginIntentReceiver$$InjectAdapter`::class.java.getClassLoader()) as Binding<SettingsController>?
    touchIdUtil = linker.requestBinding("com.ixnerex.polaris.touchId.util.TouchIdUtil", SharedLoginIntentReceiver::class.java,
        `SharedLoginIntentReceiver$$InjectAdapter`::class.java.getClassLoader()) as Binding<TouchIdUtil>?
    settingsUtil = linker.requestBinding("com.ixnerex.polaris.settings.util.SettingsUtil", SharedLoginIntentReceiver::class.java,
        `SharedLoginIntentReceiver$$InjectAdapter`::class.java.getClassLoader()) as Binding<SettingsUtil>?
    loginUtil = linker.requestBinding("com.ixnerex.polaris.login.util.LoginUtil", SharedLoginIntentReceiver::class.java,
        `SharedLoginIntentReceiver$$InjectAdapter`::class.java.getClassLoader()) as Binding<LoginUtil>?
  }

  /**
   * Builds the receiver with its no-argument constructor, then injects it, so the fields are set
   * only after construction.
   */
  override fun get(): SharedLoginIntentReceiver {
    val result = SharedLoginIntentReceiver()
    injectMembers(result)
    return result
  }
}
