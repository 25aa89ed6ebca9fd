/*
 * Turns JSON strings posted by page script through a WebView bridge into Message objects with
 * Jackson and publishes each one to the injected observable singleton. Bodies that are null or
 * that fail to parse are dropped without being published.
 */
package com.ixnerex.polaris.polaris.helper

import android.webkit.JavascriptInterface
import com.fasterxml.jackson.databind.ObjectMapper
import com.ixnerex.polaris.polaris.observable.PolarisWebMessageObservable
import com.ixnerex.polaris.polaris.tos.Message
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WebMessageHandler @Inject constructor() {
    @Inject
    lateinit var polarisWebMessageObservable: PolarisWebMessageObservable

    @JavascriptInterface
    fun postMessage(body: String?) {
        var message: Message?
        try {
            if (body != null) {
                // A JSON body of null reads as null, so the run block below is skipped. Malformed
                // JSON, or a field the default mapper does not know, throws a
                // JsonProcessingException, which is an IOException and is caught below.
                message = objectMapper.readValue(body, Message::class.java)
                message?.run {
                    polarisWebMessageObservable.publish(this)
                }
            }
        } catch (exception: IOException) {
        }
    }

    companion object {
        val TAG = WebMessageHandler::class.java.simpleName
    }
    val objectMapper = ObjectMapper()
}
