/*
 * Performs field injection for PolarisWebViewActivity through a Dagger Linker. attach must run
 * first: it looks up a Binding for each of the five injected types by key string, plus the members
 * binding of AppCompatActivity. getDependencies then reports these bindings to the linker.
 * injectMembers copies each binding's value into the matching activity field and then passes the
 * object to the supertype binding. Calling get or injectMembers before attach fails on the null
 * bindings.
 */
package com.ixnerex.polaris.polaris.view

import androidx.appcompat.app.AppCompatActivity
import com.ixnerex.polaris.login.util.LoginUtil
import com.ixnerex.polaris.main.activity.util.UserCapabilities
import com.ixnerex.polaris.polaris.helper.WebMessageHandler
import com.ixnerex.polaris.polaris.observable.PolarisWebMessageObservable
import com.ixnerex.polaris.util.PermissionHelper
import dagger.internal.Binding
import dagger.internal.Linker

/**
 * The arguments are the provide key and the "members/" key for the activity, then false for not a
 * singleton, then the class that requires the binding.
 */
class `PolarisWebViewActivity$$InjectAdapter` : Binding<PolarisWebViewActivity?>("com.ixnerex.polaris.polaris.view.PolarisWebViewActivity", "members/com.ixnerex.polaris.polaris.view.PolarisWebViewActivity", false, PolarisWebViewActivity::class.java) {
    private var polarisWebMessageObservable: Binding<PolarisWebMessageObservable>? = null
    private var loginUtil: Binding<LoginUtil>? = null
    private var userCapabilities: Binding<UserCapabilities>? = null
    private var permissionHelper: Binding<PermissionHelper>? = null
    private var webMessageHandler: Binding<WebMessageHandler>? = null
    /**
     * Holds the members binding of AppCompatActivity, so superclass injection can run after this
     * class's own fields are set.
     */
    private var supertype: Binding<AppCompatActivity>? = null

    override fun attach(linker: Linker?) {
        // Each key is a fully qualified class name, and this adapter's class loader is passed for
        // the lookup. The supertype is requested by its "members/" key, so only its field
        // injection is bound, not its construction.
        webMessageHandler = linker!!.requestBinding(
            "com.ixnerex.polaris.polaris.helper.WebMessageHandler",
            PolarisWebViewActivity::class.java,
            `PolarisWebViewActivity$$InjectAdapter`::class.java.getClassLoader()
        ) as Binding<WebMessageHandler>?
        polarisWebMessageObservable = linker.requestBinding(
            "com.ixnerex.polaris.polaris.observable.PolarisWebMessageObservable",
            PolarisWebViewActivity::class.java,
            `PolarisWebViewActivity$$InjectAdapter`::class.java.getClassLoader()
        ) as Binding<PolarisWebMessageObservable>?
        permissionHelper = linker.requestBinding(
            "com.ixnerex.polaris.util.PermissionHelper",
            PolarisWebViewActivity::class.java,
            `PolarisWebViewActivity$$InjectAdapter`::class.java.getClassLoader()
        ) as Binding<PermissionHelper>?
        userCapabilities = linker.requestBinding(
            "com.ixnerex.polaris.main.activity.util.UserCapabilities",
            PolarisWebViewActivity::class.java,
            `PolarisWebViewActivity$$InjectAdapter`::class.java.getClassLoader()
        ) as Binding<UserCapabilities>?
        loginUtil = linker.requestBinding(
            "com.ixnerex.polaris.login.util.LoginUtil",
            PolarisWebViewActivity::class.java,
            `PolarisWebViewActivity$$InjectAdapter`::class.java.getClassLoader()
        ) as Binding<LoginUtil>?
        supertype = linker.requestBinding(
            "members/androidx.appcompat.app.AppCompatActivity",
            PolarisWebViewActivity::class.java,
            `PolarisWebViewActivity$$InjectAdapter`::class.java.getClassLoader(),
            false,
            true
        ) as Binding<AppCompatActivity>?
    }

    override fun getDependencies(
        getBindings: MutableSet<Binding<*>?>?,
        injectMembersBindings: MutableSet<Binding<*>?>?
    ) {
        // All six bindings are reported as members-injection dependencies and none as get
        // dependencies, because the activity receives them only through its fields.
        injectMembersBindings!!.add(webMessageHandler)
        injectMembersBindings.add(polarisWebMessageObservable)
        injectMembersBindings.add(permissionHelper)
        injectMembersBindings.add(userCapabilities)
        injectMembersBindings.add(loginUtil)
        injectMembersBindings.add(supertype)
    }

    override fun get(): PolarisWebViewActivity? {
        // get builds the activity with its no-argument constructor and fills it through the same
        // injectMembers path.
        val activity = PolarisWebViewActivity()
        injectMembers(activity)
        return activity
    }

    override fun injectMembers(`object`: PolarisWebViewActivity?) {
        // The !! calls assume attach has already set every binding. A null object or an unattached
        // binding throws NullPointerException.
        `object`!!.webMessageHandler = webMessageHandler!!.get()
        `object`.polarisWebMessageObservable = polarisWebMessageObservable!!.get()
        `object`.permissionHelper = permissionHelper!!.get()
        `object`.userCapabilities = userCapabilities!!.get()
        `object`.loginUtil = loginUtil!!.get()
        // Superclass injection runs last, after this class's own fields are set.
        supertype!!.injectMembers(`object`)
    }
}
