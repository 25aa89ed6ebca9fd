/*
 * Hosts a web page in a WebView and turns messages from that page into app navigation. onCreate
 * injects dependencies and configures the WebView. It then copies java.net cookies into the
 * WebView, installs FileChooserChromeClient and a JavaScript bridge, and loads a base URL with an
 * optional deep-link path. Page messages reach update through the observable this activity
 * registers with. update moves to the UI thread and maps each action to this app's MainActivity, a
 * logout step, or an explicit intent into another package. File-chooser state lives in public
 * fields that the chrome client writes and onActivityResult consumes.
 */
package com.ixnerex.polaris.polaris.view

import app.ui.EdgeToEdgeHelper
import app.ui.PsaUrlLookup
import app.login.ui.NavigationCallback
import callbacks.LogoutConfirmListener
import callbacks.WebViewClientImpl
import dialog.ConfirmDialogBuilder
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ixnerex.polaris.PolarisApp
import com.ixnerex.polaris.R
import com.ixnerex.polaris.login.util.LoginUtil
import com.ixnerex.polaris.main.activity.MainActivity
import com.ixnerex.polaris.main.activity.util.UserCapabilities
import com.ixnerex.polaris.polaris.helper.WebMessageHandler
import com.ixnerex.polaris.polaris.observable.PolarisWebMessageObservable
import com.ixnerex.polaris.polaris.tos.Message
import com.ixnerex.polaris.service.util.NetworkErrorHelper
import com.ixnerex.polaris.util.ForceUpdateChecker
import com.ixnerex.polaris.util.MobileUtil
import com.ixnerex.polaris.util.OverlayHandler
import com.ixnerex.polaris.util.PermissionHelper
import java.io.File
import java.io.IOException
import java.net.CookieHandler
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Observable
import java.util.Observer
import javax.inject.Inject

/**
 * Acts as an Observer for page messages and as a listener for the result of ForceUpdateChecker.
 */
class PolarisWebViewActivity : AppCompatActivity(), Observer,
    ForceUpdateChecker.OnUpdateNeededListener {
    private var forceUpdateChecker: ForceUpdateChecker? = null
    /**
     * The injected fields are set by injectMembers during onCreate. Touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    open lateinit var polarisWebMessageObservable: PolarisWebMessageObservable
    @Inject
    open lateinit var loginUtil: LoginUtil
    @Inject
    open lateinit var permissionHelper: PermissionHelper
    @Inject
    open lateinit var userCapabilities: UserCapabilities
    @Inject
    open lateinit var webMessageHandler: WebMessageHandler
    override fun onUpdateNeeded(updateNeeded: Boolean) {
        MobileUtil.showConfirmDialog(this, updateNeeded)
    }

    /**
     * These three fields are the hand-off with FileChooserChromeClient. They are set when the
     * chooser opens, then read and reset to null in onActivityResult.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null // Store the file path
    var cameraImagePath: String? = null // Store the camera image path
    var videoPath: String? = null // Store the video path

    companion object {
        val TAG = "PolarisWebViewActivity"

        /**
         * Creates an empty file named IMG_ plus a yyyyMMdd_HHmmss timestamp, with a random part
         * from createTempFile before .jpg. The directory passed is null, so the file goes to the
         * default temporary-file directory.
         */
        @Throws(IOException::class)
        fun createImageFile(): File {
            val timeStamp: String =
                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
                    Date()
                )
            val imageFileName = "IMG_${timeStamp}_"
            val storageDir: File? = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                null
            } else null
            return File.createTempFile(imageFileName, ".jpg", storageDir)
        }

        @Throws(IOException::class)
        fun createVideoFile(): File {
            val timeStamp: String =
                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
                    Date()
                )
            val videoFileName = "VID_${timeStamp}_"
            val storageDir: File? =
                if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                    null
                } else null
            return File.createTempFile(videoFileName, ".mp4", storageDir)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Results are built only for the chooser request code with an OK result and a waiting
        // callback. A picked file arrives as the intent's data string and becomes a one-element
        // array. Without data, a camera file is used if it is non-empty: a photo path whose file
        // has 0 bytes falls through to videoPath, and with neither set the result is null.
        val results: Array<Uri>? = if (resultCode == Activity.RESULT_OK && requestCode == 896 && filePathCallback != null) {
            if (intent == null || intent.dataString == null) {
                when {
                    cameraImagePath != null && File(Uri.parse(cameraImagePath).path!!).length() > 0 -> arrayOf(Uri.parse(cameraImagePath))
                    videoPath != null -> arrayOf(Uri.parse(videoPath))
                    else -> null
                }
            } else {
                val dataString = intent.dataString
                dataString?.let { arrayOf(Uri.parse(it)) }
            }
        } else null

        // Every result completes the pending callback, including cancels and other request codes,
        // which pass null. The shared state is then cleared so the next chooser starts clean.
        filePathCallback?.onReceiveValue(results)
        filePathCallback = null
        cameraImagePath = null
        videoPath = null
    }

    override fun onBackPressed() {
        // Back walks the WebView history first. At the first page, finishAffinity closes this
        // activity and the ones below it that share its affinity.
        if (findViewById<WebView>(R.id.web_view).canGoBack()) {
            findViewById<WebView>(R.id.web_view).goBack()
        } else {
            finishAffinity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        (applicationContext as PolarisApp).objectGraph.inject(this)
        setContentView(R.layout.fragment_polaris_scripts)
        //disable  old implementation for android U and continue to edgeto edge for >android V
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val toolbar = findViewById<Toolbar>(R.id.toolbar_container)
            toolbar.visibility = View.VISIBLE
            EdgeToEdgeHelper.setLightStatusBarIcons(this)
            setSupportActionBar(findViewById(R.id.toolbar_container))
            setTitle("")
            EdgeToEdgeHelper.applyTopInsetPadding(findViewById(R.id.toolbar_container))
            EdgeToEdgeHelper.applyDefaultInsets(findViewById<View>(R.id.web_content))
        } else {
            val toolbar = findViewById<Toolbar>(R.id.toolbar_container)
            toolbar.visibility = View.GONE
        }

        WebView.setWebContentsDebuggingEnabled(false)
        val webSettings: WebSettings = findViewById<WebView>(R.id.web_view).settings
        // The page and its bridge need JavaScript and DOM storage. File and content access are
        // also turned on for this WebView.
        webSettings.domStorageEnabled = true
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = true
        webSettings.allowContentAccess = true

        // Capabilities are reset before being rebuilt from the app-wide home summary.
        userCapabilities.canViewPsa = false
        userCapabilities.homeSummary = null
        userCapabilities.updateFromSummary(PolarisApp.homeSummaryDetails)
        // The observer is registered here and removed in onDestroy, so update stops receiving
        // messages once the activity is gone.
        polarisWebMessageObservable.addObserver(this)
        forceUpdateChecker = ForceUpdateChecker(this)
        var psaBaseUrl = PsaUrlLookup.findPsaUrl()
        // An optional deep-link path from the launching intent is joined to the base with one
        // slash only when the base lacks one. For example, "base" plus "x" gives "base/x", and
        // "base/" plus "x" also gives "base/x".
        val deepLinkUrl = intent.getStringExtra("psaDeepLinkUrlKey")
        if (deepLinkUrl != null && psaBaseUrl != null) {
            psaBaseUrl = if (psaBaseUrl.endsWith("/")) {
                psaBaseUrl + deepLinkUrl
            } else {
                "$psaBaseUrl/$deepLinkUrl"
            }
        }
        // With no usable URL, the method returns before cookies, clients and the bridge are set
        // up, which leaves an empty WebView. The observer and update checker are already in place
        // at that point.
        if (psaBaseUrl == null || psaBaseUrl.isBlank()) {
            return
        }

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Cookies held by the default java.net cookie handler are copied into the WebView's store
        // so the page shares them. Only name, value and domain are carried, and each cookie is set
        // with its domain as the URL. If no default handler exists, nothing is copied.
        val defaultCookieHandler = CookieHandler.getDefault() as java.net.CookieManager?
        val store = defaultCookieHandler?.cookieStore
        store?.cookies?.forEach { cookie ->
            val cookieString = "${cookie.name}=${cookie.value}; Domain=${cookie.domain}"
            cookieManager.setCookie(cookie.domain, cookieString)
        }

        findViewById<WebView>(R.id.web_view).setWebViewClient(WebViewClientImpl(this))
        // The chrome client handles file inputs and reports back through onActivityResult.
        findViewById<WebView>(R.id.web_view).setWebChromeClient(FileChooserChromeClient(this))
        val webView= findViewById<WebView>(R.id.web_view)
        // The handler is exposed to page scripts under WebMessageHandler.TAG. It is added before
        // loadUrl so the loaded page can see it.
        webView.addJavascriptInterface(webMessageHandler, WebMessageHandler.TAG)
        findViewById<WebView>(R.id.web_view).loadUrl(psaBaseUrl)

        val overlayHandler = OverlayHandler.getInstance()
        // The overlay is shown only when the app is not in offline mode.
        if (!NetworkErrorHelper.offlineMode) {
            overlayHandler.show(this)
        }
    }

    override fun onDestroy() {
        polarisWebMessageObservable.deleteObserver(this)
        super.onDestroy()
    }

    override fun onResume() {
        // The update check runs on every resume and can call back into onUpdateNeeded.
        forceUpdateChecker?.checkForceUpdate()
        super.onResume()
    }

    override fun update(observable: Observable, webMessage: Any) {
        // The page posts on the WebView's JavaBridge thread; the handling runs on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread { update(observable, webMessage) }
            return
        }
        // Only Message objects from the page observable are handled; other notifications are
        // ignored.
        if (observable is PolarisWebMessageObservable && webMessage is Message) {
            // A message without an action is dropped.
            val action = try { webMessage.action } catch (e: UninitializedPropertyAccessException) { return }
            // This action opens the app's own MainActivity with the settings string id under
            // ActiveTab. It then finishes this screen, so back does not return to the page.
            if(action == "REDIRECT_TO_MOBILE_APP_INTENTION_ACTION") {
                val intentToDashBoard = Intent(this, MainActivity::class.java)
                intentToDashBoard.putExtra(
                    "ActiveTab",
                    R.string.settings
                )
                this.startActivity(intentToDashBoard)
                this.finish()
                return
            }
            if(action == "LOGOUT_MOBILE_APP") {
                // If the package name is non-empty, logout sends a broadcast. Otherwise it shows
                // the confirm dialog with restart set to true.
                val polarisPackageName = MobileUtil.getAppPackageName()
                if (!TextUtils.isEmpty(polarisPackageName)) {
                    LoginUtil.sendCanLogoutBroadcast()
                } else {
                    showConfirmDialog(this, true)
                }
                return
            }
            // The remaining actions deep-link into the package returned by getAppPackageName,
            // targeting its MainActivity by explicit class name. The module extra picks the area
            // there: for example, VIEW_TIMESHEET with a payload timesheetUri sends module
            // polaris_ixnerex_timesheet plus that URI.
            val polarisPackageName = MobileUtil.getAppPackageName()
            if (!TextUtils.isEmpty(polarisPackageName)) {
                val intent = Intent("com.repliconandroid.activity.MAIN")
                intent.setClassName(polarisPackageName, "com.repliconandroid.main.activity.MainActivity")

                // An action that is not listed returns before anything is launched.
                when (action) {
                    "VIEW_DASHBOARD" -> {
                        intent.putExtra(
                            "polaris_ixnerex_deep_link_module",
                            "polaris_ixnerex_dashboard"
                        )
                    }

                    "VIEW_ALL_TIMESHEETS",
                    "VIEW_OVERDUE_TIMESHEETS",
                    "VIEW_REJECTED_TIMESHEETS",
                    "VIEW_TIMESHEET" -> {
                        webMessage.payload?.timesheetUri?.let {
                            intent.putExtra("polaris_ixnerex_timesheetUri", it)
                        }
                        intent.putExtra(
                            "polaris_ixnerex_deep_link_module",
                            "polaris_ixnerex_timesheet"
                        )
                    }

                    "BOOK_TIME_OFF",
                    "VIEW_TIME_OFF_BALANCES" -> {
                        intent.putExtra(
                            "polaris_ixnerex_deep_link_module",
                            "polaris_ixnerex_timeoff"
                        )
                        // Time-off and add-expense forward the raw action so the target can tell
                        // their variants apart.
                        intent.putExtra("polaris_ixnerex_timeoffAction", action)
                    }

                    "VIEW_AWAITING_REIMBURSEMENT_EXPENSES",
                    "VIEW_APPROVED_EXPENSES",
                    "VIEW_REJECTED_EXPENSES",
                    "VIEW_WAITING_FOR_APPROVAL_EXPENSES",
                    "VIEW_NOT_SUBMITTED_EXPENSES" -> {
                        intent.putExtra(
                            "polaris_ixnerex_deep_link_module",
                            "polaris_ixnerex_expense"
                        )
                    }

                    "ADD_NEW_EXPENSE" -> {
                        intent.putExtra(
                            "polaris_ixnerex_deep_link_module",
                            "polaris_ixnerex_expense"
                        )
                        intent.putExtra(
                            "polaris_ixnerex_expenseAction",
                            action
                        )
                    }

                    else -> return // Ignore any other actions
                }

                // If an instance of the target is already in its task, CLEAR_TOP removes the
                // activities above it instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)

            } else {
                // When no package name is known, the store listing is opened through a market:
                // URI. If nothing can handle that URI, a short toast is shown instead.
                try {
                    val toMarket = Intent(Intent.ACTION_VIEW)
                    toMarket.data = Uri.parse("market://details?id=com.repliconandroid")
                    startActivity(toMarket, null)
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(
                        applicationContext as PolarisApp,
                        getString(com.ixnerex.polaris.R.string.no_playstore),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

        }
    }

    fun showConfirmDialog(context: PolarisWebViewActivity, restart: Boolean){
        // restart set to true picks the update popup text, and false picks the restart text. The
        // other labels come from string resources.
        val message = if(restart){
            MobileUtil.getResourceString(context, com.ixnerex.polaris.R.string.app_update_popup_text)
        }else{
            MobileUtil.getResourceString(context, com.ixnerex.polaris.R.string.app_restart_text)
        }
        // The map's keys and values are passed to ConfirmDialogBuilder.create to build the dialog.
        val confirmMap = hashMapOf<String, Any>(
            "Title" to getString(com.ixnerex.polaris.R.string.app_name),
            "Message" to message,
            "icon" to com.ixnerex.polaris.R.drawable.ic_info,
            "PositiveButtonLabel" to MobileUtil.getResourceString(context, com.ixnerex.polaris.R.string.ok),
            "NegativeButtonLabel" to MobileUtil.getResourceString(context, com.ixnerex.polaris.R.string.cancel),
        )
        // Button actions
        confirmMap["NegativeButtonListener"] = NavigationCallback(1)
        // The positive button gets a LogoutConfirmListener bound to this activity, and the
        // negative button gets NavigationCallback(1).
        confirmMap["PositiveButtonListener"] = LogoutConfirmListener(this)
        val confirmDialog = ConfirmDialogBuilder.create(context, true, confirmMap)
        confirmDialog.show()
    }
}
