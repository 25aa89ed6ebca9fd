/*
 * Turns a web page's file-input request into an Android chooser that offers a file picker and,
 * when the accepted types allow it, photo and video capture. The accept list is first reduced to
 * MIME types. Those types decide which capture intents are built, and they also filter the picker.
 * State goes to the owning activity: the WebView callback and the capture file paths are stored on
 * it here and are read and cleared in its onActivityResult, which must match the request code used
 * to launch the chooser.
 */
package com.ixnerex.polaris.polaris.view

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import java.io.File
import java.io.IOException

class FileChooserChromeClient(private val activity: PolarisWebViewActivity) : WebChromeClient() {
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // Only one chooser can be pending. Any earlier callback still held by the activity is
        // completed with null, which WebView treats as a cancel, before the new one replaces it.
        activity.filePathCallback?.onReceiveValue(null)
        activity.filePathCallback = filePathCallback

        val allowedTypes = fileChooserParams?.acceptTypes ?: emptyArray()
        val mimeTypes = mutableListOf<String>()
        val mimeTypeMap = MimeTypeMap.getSingleton()

        for (type in allowedTypes) {
            if (type.startsWith(".")) {
                // A file extension is looked up in the platform table after its dot is removed, so
                // ".pdf" is looked up as "pdf". Extensions the table does not know are skipped.
                val extension = type.substring(1, type.length)
                val mimeType = mimeTypeMap.getMimeTypeFromExtension(extension)
                // Duplicates are dropped in both branches, so [".jpg", "image/jpeg"] yields the
                // single entry image/jpeg. Entries with neither a leading dot nor a slash are
                // ignored.
                if (mimeType != null && !mimeTypes.contains(mimeType)) {
                    mimeTypes.add(mimeType)
                }
            } else if (type.contains("/") && !mimeTypes.contains(type)) {
                // A MIME type such as image/* is taken as is.
                mimeTypes.add(type)
            }
        }

        val mimeTypeArray = mimeTypes.toTypedArray()
        var cameraIntent: Intent? = null
        var videoIntent: Intent? = null

        // Add camera intent if image types are allowed
        if (mimeTypeArray.any { it.startsWith("image/") }) {
            cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val photoFile: File? = try {
                PolarisWebViewActivity.createImageFile()
            } catch (e: IOException) {
                Log.e(PolarisWebViewActivity.TAG, "Image file creation failed", e)
                null
            }

            photoFile?.let {
                // The path is stored with a file: scheme so onActivityResult can rebuild a Uri and
                // check the file length. If file creation failed, the path stays unset and the
                // camera intent is still offered, just without an output location.
                activity.cameraImagePath = "file:${it.absolutePath}"
                // The content Uri uses the authority of the package name plus ".fileprovider",
                // which has to match a provider declared for the app. The write grant lets the
                // camera app fill the file.
                val photoUri = androidx.core.content.FileProvider.getUriForFile(
                    activity,
                    activity.packageName + ".fileprovider",
                    it
                )
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
        }

        // Add video intent if video types are allowed
        if (mimeTypeArray.any { it.startsWith("video/") }) {
            videoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            val videoFile: File? = try {
                PolarisWebViewActivity.createVideoFile()
            } catch (e: IOException) {
                Log.e(PolarisWebViewActivity.TAG, "Video file creation failed", e)
                null
            }

            videoFile?.let {
                activity.videoPath = "file:${it.absolutePath}"
                val videoUri = androidx.core.content.FileProvider.getUriForFile(
                    activity,
                    activity.packageName + ".fileprovider",
                    it
                )
                videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
                videoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
        }

        // File picker intent
        val filePickerIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypeArray)
        }

        // Combine intents
        val chooserIntent = Intent(Intent.ACTION_CHOOSER).apply {
            putExtra(Intent.EXTRA_INTENT, filePickerIntent)
            // The picker is the main intent, and any capture intents appear as extra entries in
            // the same chooser.
            putExtra(Intent.EXTRA_INITIAL_INTENTS, when {
                cameraIntent != null && videoIntent != null -> arrayOf(cameraIntent, videoIntent)
                cameraIntent != null -> arrayOf(cameraIntent)
                videoIntent != null -> arrayOf(videoIntent)
                else -> emptyArray<Intent>()
            })
        }

        // onActivityResult only delivers results for request code 896. Returning true tells
        // WebView that the callback will be completed later.
        activity.startActivityForResult(chooserIntent, 896)
        return true
    }
}
