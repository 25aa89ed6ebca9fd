/*
 * Packs many unrelated callbacks into one class. The kind chosen at construction decides what
 * first and second hold, and each method casts them to the types it expects, so calling a method
 * meant for another kind throws ClassCastException. For example, kind 1 holds gradient colors and
 * offsets, 8 an EditText and its emoji watcher, 16 shared preferences and a pref name, and 17 a
 * header layout with its title view. enqueue and poll treat first as the queue head and second as
 * the tail under the instance lock, and the item-animation methods share first as a record map.
 */
package com.ixnerex.polaris.service.util

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixnerex.polaris.R
import views.ViewFinder
import com.google.android.datatransport.TransportScheduleCallback
import androidx.collection.SimpleArrayMap
import collection.LongArrayMap
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.gms.internal.measurement.StateFunction
import com.google.android.gms.internal.measurement.zzap
import com.google.android.gms.internal.measurement.zzg
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.crashlytics.internal.common.CrashlyticsController
import crash.ReportCallable
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.messaging.EnhancedIntentService
import androidx.emoji2.viewsintegration.EmojiEditableFactory
import androidx.emoji2.viewsintegration.EmojiTextWatcher
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import font.FailedTask
import font.FontResult
import font.RetrievedTask
import androidx.core.provider.FontsContractCompat.FontRequestCallback
import androidx.core.graphics.Insets
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
import com.google.crypto.tink.subtle.Hex
import com.google.android.material.internal.ViewUtils.RelativePadding
import com.google.android.material.internal.ViewUtils
import queue.QueueNode
import recycler.HolderRecord
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import sheet.SheetInsetsCallback
import text.RangeFinder
import text.RangeIterator
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo
import androidx.core.view.WindowInsetsCompat
import java.io.ByteArrayOutputStream
import java.io.CharConversionException
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Date
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Holder of two values whose meaning depends on [kind].
 */
class MultiTypeHolder(@JvmField val kind: Int, first: Any?, second: Any?) : SuccessContinuation<Any?, Any?>, TransportScheduleCallback,
    OnApplyWindowInsetsListener, StateFunction, Sequence<Any?>, OnCompleteListener<Any?>, Continuation<Any?, Any?>, CriticalSection<Any?> {

    /**
     * Public and mutable: the kind constructors, the queue methods and loadSettings consumers all
     * read or replace first and second directly.
     */
    @JvmField
    var first: Any? = first

    @JvmField
    var second: Any? = second

    /**
     * The flag is not stored; the holder starts with both values null.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    /**
     * The primary constructor runs first with both values null, then the branch below replaces
     * them.
     */
    constructor(kind: Int) : this(kind, null, null) {
        // Kind 12 holds two SparseIntArrays, kind 13 the holder records (SimpleArrayMap) and changed
        // holders (LongArrayMap); any other kind gets a ConcurrentHashMap in second.
        when (kind) {
            12 -> {
                first = SparseIntArray()
                second = SparseIntArray()
            }
            13 -> {
                first = SimpleArrayMap<Any?, Any?>()
                second = LongArrayMap<Any?>()
            }
            else -> {
                first = null
                second = ConcurrentHashMap<Any, Any>()
            }
        }
    }

    /**
     * Kind 16: keeps the encryptedPreferences file of the application context in first and the
     * pref name in second, the layout readKeysetBytes expects.
     */
    constructor(context: Context, prefName: String) :
            this(16, context.applicationContext.getSharedPreferences("encryptedPreferences", 0), prefName)

    /**
     * Colors and offsets are paired by index. Offsets must be at least as long as colors and hold
     * Float elements, otherwise an index or cast exception is thrown. Example: colors [red, blue]
     * with offsets [0f, 1f] give the same arrays as the two-color constructor.
     */
    constructor(colors: ArrayList<*>, offsets: ArrayList<*>) : this(1, IntArray(colors.size), FloatArray(colors.size)) {
        val size = colors.size
        for (index in 0 until size) {
            (first as IntArray)[index] = colors[index] as Int
            (second as FloatArray)[index] = offsets[index] as Float
        }
    }

    constructor(startColor: Int, endColor: Int) :
            this(1, intArrayOf(startColor, endColor), floatArrayOf(0.0f, 1.0f))

    /**
     * The center color sits at offset 0.5, between end stops at 0 and 1.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) :
            this(1, intArrayOf(startColor, centerColor, endColor), floatArrayOf(0.0f, 0.5f, 1.0f))

    /**
     * Installs an emoji watcher and a shared editable factory on the field. The factory singleton
     * uses double-checked locking on EmojiEditableFactory.lock, so concurrent constructors build
     * at most one.
     */
    constructor(editText: EditText) : this(8, editText, null) {
        val watcher = EmojiTextWatcher(editText)
        second = watcher
        editText.addTextChangedListener(watcher)
        if (EmojiEditableFactory.instance == null) {
            val lock = EmojiEditableFactory.lock
            synchronized(lock) {
                if (EmojiEditableFactory.instance == null) {
                    val factory = EmojiEditableFactory()
                    try {
                        // If this lookup fails, watcherClass stays unset and the factory is still
                        // installed.
                        EmojiEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            EmojiEditableFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                        // the change watcher class is optional
                    }
                    EmojiEditableFactory.instance = factory
                }
            }
        }
        editText.setEditableFactory(EmojiEditableFactory.instance)
    }

    /**
     * Kind 3: the task goes in first and the controller in second, which then(result) reads.
     */
    constructor(controller: CrashlyticsController, task: Task<*>) : this(3, task, controller)

    /**
     * Kind 11: iterator() walks this holder through a RangeIterator built over the input and the
     * finder.
     */
    constructor(input: CharSequence, finder: RangeFinder) : this(11, input, finder)

    /**
     * Remote Config fetch continuation: first is the ConfigFetchHandler, second the fetch time.
     * Success writes status -1 with the fetch time, a throttling failure writes status 2 and any
     * other failure writes 1, each under the metadata lock. A failed task without an exception
     * writes nothing. The task is returned unchanged so the chain continues.
     */
    override fun then(task: Task<Any?>): Any? {
        val fetchHandler = first as ConfigFetchHandler
        val fetchTime = second as Date
        if (task.isSuccessful) {
            val metadata = fetchHandler.metadata
            synchronized(metadata.lock) {
                metadata.preferences.edit().putInt("last_fetch_status", -1)
                    .putLong("last_fetch_time_in_millis", fetchTime.time).apply()
            }
        } else {
            val exception = task.exception
            if (exception != null) {
                if (exception is FirebaseRemoteConfigFetchThrottledException) {
                    val metadata = fetchHandler.metadata
                    synchronized(metadata.lock) {
                        metadata.preferences.edit().putInt("last_fetch_status", 2).apply()
                    }
                } else {
                    val metadata = fetchHandler.metadata
                    synchronized(metadata.lock) {
                        metadata.preferences.edit().putInt("last_fetch_status", 1).apply()
                    }
                }
            }
        }
        return task
    }

    /**
     * Submits a ReportCallable built from this holder and the Boolean result to the controller's
     * worker; a null result stays null through the cast.
     */
    override fun then(result: Any?): Task<Any?> {
        val enabled = result as Boolean?
        return (second as CrashlyticsController).worker.submitTask(ReportCallable(0, this, enabled)) as Task<Any?>
    }

    /**
     * trySet calls are ignored once the source in first has completed. A null error completes it
     * with the report held in second.
     */
    override fun onSchedule(e: Exception?) {
        val source = first as TaskCompletionSource<Any?>
        if (e != null) {
            source.trySetException(e)
        } else {
            source.trySetResult(second as CrashlyticsReportWithSessionId)
        }
    }

    /**
     * Applies window insets to a sheet: second holds the view's initial relative padding, first
     * the callback that owns the behavior. Start and end map to left and right by layout
     * direction. Example: in RTL with end 16 and a left inset of 24, paddingLeft becomes 40.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val padding = second as RelativePadding
        val start = padding.start
        val callback = first as SheetInsetsCallback
        val systemInsets = insets.getInsets(7)
        val gestureInsets = insets.getInsets(32)
        val insetTop = systemInsets.top
        val behavior = callback.behavior
        behavior.insetTop = insetTop
        val isRtl = ViewUtils.isLayoutRtl(view)
        var paddingBottom = view.paddingBottom
        var paddingLeft = view.paddingLeft
        var paddingRight = view.paddingRight
        val handleBottomPadding = behavior.paddingBottomSystemWindowInsets
        if (handleBottomPadding) {
            // The behavior keeps the bottom inset so the peek-height update below can use it.
            behavior.insetBottom = insets.getSystemWindowInsetBottom()
            paddingBottom = behavior.insetBottom + padding.bottom
        }
        val end = padding.end
        val left = systemInsets.left
        if (behavior.paddingLeftSystemWindowInsets) {
            paddingLeft = (if (isRtl) end else start) + left
        }
        val right = systemInsets.right
        if (behavior.paddingRightSystemWindowInsets) {
            paddingRight = (if (!isRtl) end else start) + right
        }
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // Layout params are reassigned only when a margin actually changed, which avoids needless
        // layout requests.
        var marginsChanged = false
        if (behavior.marginLeftSystemWindowInsets && layoutParams.leftMargin != left) {
            layoutParams.leftMargin = left
            marginsChanged = true
        }
        if (behavior.marginRightSystemWindowInsets && layoutParams.rightMargin != right) {
            layoutParams.rightMargin = right
            marginsChanged = true
        }
        if (behavior.marginTopSystemWindowInsets && layoutParams.topMargin != systemInsets.top) {
            layoutParams.topMargin = systemInsets.top
            marginsChanged = true
        }
        if (marginsChanged) {
            view.layoutParams = layoutParams
        }
        view.setPadding(paddingLeft, view.paddingTop, paddingRight, paddingBottom)
        val handleGestureInsets = callback.handleGestureInsets
        if (handleGestureInsets) {
            behavior.gestureInsetBottom = gestureInsets.bottom
        }
        // Peek height is recomputed only when a bottom or gesture inset value was stored above.
        if (handleBottomPadding || handleGestureInsets) {
            behavior.updatePeekHeight()
        }
        // Insets are returned unconsumed, so child views still receive them.
        return insets
    }

    /**
     * Stores value in the object returned by zza() of first, under the string in second, and
     * returns that object.
     */
    override fun apply(value: zzap): zzg {
        val copy = (first as zzg).zza()
        copy.zze(second as String, value)
        return copy
    }

    /** Marks the holder as having post-layout information. */
    fun addToPostLayout(holder: ViewHolder, info: ItemHolderInfo) {
        // The first post-layout call for a holder takes a pooled record. Bit 8 marks post info as
        // present, which popInfo checks.
        val records = first as SimpleArrayMap<Any?, Any?>
        var record = records.getOrDefault(holder, null) as HolderRecord?
        if (record == null) {
            record = HolderRecord.obtain()
            records.put(holder, record)
        }
        record.postInfo = info
        record.flags = record.flags or 8
    }

    /**
     * Runs as the critical section's body: loads the batch for the transport context in second
     * from the store in first.
     */
    override fun execute(): Any? {
        val store = first as SQLiteEventStore
        return store.loadBatch(second as TransportContext)
    }

    /** Appends a node at the tail of the queue and wakes waiting threads. */
    @Synchronized
    fun enqueue(node: QueueNode) {
        // Invariant: head and tail are either both null or both set, so a head without a tail
        // throws. notifyAll wakes threads waiting on this holder's monitor, which @Synchronized
        // holds here.
        val tail = second as QueueNode?
        if (tail != null) {
            tail.next = node
            second = node
        } else {
            if ((first as QueueNode?) != null) {
                throw IllegalStateException("Head present, but no tail")
            }
            second = node
            first = node
        }
        (this as java.lang.Object).notifyAll()
    }

    /**
     * Valid only when first is a SparseIntArray, as in kind 12.
     */
    fun clearCache() : Unit {
        (first as SparseIntArray).clear()
    }

    /** Reads the bundled JSON settings, merging defaults and swimlane overrides per key. */
    fun loadSettings() {
        try {
            val stream = (second as Context).resources.openRawResource(R.raw.datacenters)
            val output = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            try {
                while (true) {
                    val read = stream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                output.close()
                stream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val json = output.toString()
            val root = ObjectMapper().readTree(json)
            // With no map in first nothing is stored; a parse error reaches the outer catch.
            if ((first as HashMap<*, *>?) != null && root != null) {
                val iterator = root.fields()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    if ("default" == entry.key) {
                        addTextValues("default", entry.value)
                        continue
                    }
                    val value = entry.value
                    addTextValues(entry.key, root.path("default"))
                    addTextValues(entry.key, value)
                    val swimlanes = value.path("swimlanes")
                    val names = swimlanes.fieldNames()
                    while (names.hasNext()) {
                        val name = names.next()
                        val swimlane = swimlanes.path(name)
                        val key = entry.key + "|" + name
                        addTextValues(key, root.path("default"))
                        addTextValues(key, value)
                        addTextValues(key, swimlane)
                    }
                }
            }
        } catch (e: Exception) {
            // settings stay as far as they were read
        }
    }

    override fun iterator(): Iterator<Any?> {
        return RangeIterator(this)
    }

    /**
     * Copies only textual fields into the map for targetName, creating that map on first use and
     * overwriting existing keys. Numbers, objects and nulls are skipped. A null or empty name, or
     * a null node, does nothing.
     */
    fun addTextValues(targetName: String?, values: JsonNode?): Unit {
        if(targetName.isNullOrEmpty() || values == null) {
            return
        }
        val targetValues = (first as HashMap<String, MutableMap<String, String>>).getOrPut(targetName) {
            HashMap()
        }

        val fields = values.fields()
        while (fields.hasNext()) {
            val node = fields.next()
            val value = node.value
            if (!value.isNull) {
                if (value.isTextual()) targetValues[node.key] = value.asText()
            }
        }
    }

    /**
     * Status 0 posts the typeface to the callback on the handler's thread; any other status posts
     * a failure carrying that status.
     */
    fun postToHandler(result: FontResult) {
        val status = result.status
        val handler = second as Handler
        val callback = first as FontRequestCallback
        if (status == 0) {
            handler.post(RetrievedTask(0, callback, result.typeface))
        } else {
            handler.post(FailedTask(callback, status, 0))
        }
    }

    /** Removes and returns the head of the queue. */
    @Synchronized
    fun poll(): QueueNode? {
        // Clearing the tail when the last node leaves keeps the head/tail invariant that enqueue
        // checks. An empty queue returns null without waiting.
        val head = first as QueueNode?
        if (head != null) {
            first = head.next
            if (first == null) {
                second = null
            }
        }
        return head
    }

    /** Takes the pre (4) or post (8) information of a holder, recycling its record once both are gone. */
    fun popInfo(holder: ViewHolder, flag: Int): ItemHolderInfo? {
        val records = first as SimpleArrayMap<Any?, Any?>
        val index = records.indexOfKey(holder)
        // A holder with no record, or a record without the requested bit, yields null.
        if (index < 0) {
            return null
        }
        val record = records.valueAt(index) as HolderRecord?
        if (record != null) {
            val flags = record.flags
            if ((flags and flag) != 0) {
                val remaining = flags and flag.inv()
                record.flags = remaining
                val info: ItemHolderInfo?
                if (flag == 4) {
                    info = record.preInfo
                } else {
                    if (flag != 8) {
                        throw IllegalArgumentException("Must provide flag PRE or POST")
                    }
                    info = record.postInfo
                }
                // 0xc covers bits 4 and 8. Example: flags 12 popped with 4 leave 8, so the record
                // stays. Popping 8 next leaves 0, so the record is reset and returned to the pool.
                // Other bits, such as 1, do not keep a record alive.
                if ((remaining and 0xc) == 0) {
                    records.removeAt(index)
                    record.flags = 0
                    record.preInfo = null
                    record.postInfo = null
                    HolderRecord.pool.release(record)
                }
                return info
            }
        }
        return null
    }

    /**
     * Kind 16 layout. A missing value throws FileNotFoundException. A non-string value
     * (ClassCastException) or bad hex (IllegalArgumentException) is rethrown as
     * CharConversionException. Otherwise the decoded bytes are returned.
     */
    @Throws(CharConversionException::class, FileNotFoundException::class)
    fun readKeysetBytes(): ByteArray? {
        val prefName = second as String?
        try {
            val encodedBytes = (first as SharedPreferences).getString(prefName, null)
            if (encodedBytes == null) {
                throw FileNotFoundException("can't read keyset; the pref value " + prefName + " does not exist")
            }
            return Hex.decode(encodedBytes)
        } catch (e: ClassCastException) {
            throw CharConversionException("can't read keyset; the pref value " + prefName + " is not a valid hex string")
        } catch (e: IllegalArgumentException) {
            throw CharConversionException("can't read keyset; the pref value " + prefName + " is not a valid hex string")
        }
    }

    fun clearDisappearedFlag(holder: ViewHolder) {
        // Clears bit 1 of the holder's record; a holder without a record is ignored.
        val record = (first as SimpleArrayMap<Any?, Any?>).getOrDefault(holder, null) as HolderRecord? ?: return
        record.flags = record.flags and 1.inv()
    }

    /**
     * Dispatches the intent in second through the service in first once the task completes,
     * whether or not it succeeded.
     */
    override fun onComplete(task: Task<Any?>) {
        (first as EnhancedIntentService).dispatch(second as Intent)
    }

    /**
     * Scans the changed holders from the end for an identical value. That slot is marked with the
     * DELETED sentinel and garbage is set, rather than removing the entry. Then the holder's
     * record is removed, reset and returned to the pool.
     */
    fun removeHolder(holder: ViewHolder) {
        val changedHolders = second as LongArrayMap<Any?>
        var index = changedHolders.size() - 1
        while (index >= 0) {
            if (holder !== changedHolders.valueAt(index)) {
                index--
                continue
            }
            val values = changedHolders.values
            val value = values[index]
            val deleted = LongArrayMap.DELETED
            if (value !== deleted) {
                values[index] = deleted
                changedHolders.garbage = true
            }
            break
        }
        val record = (first as SimpleArrayMap<Any?, Any?>).remove(holder) as HolderRecord?
        if (record != null) {
            record.flags = 0
            record.preInfo = null
            record.postInfo = null
            HolderRecord.pool.release(record)
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 5 prints both Insets as lower and upper bounds.
            5 -> "Bounds{lower=" + (first as Insets) + " upper=" + (second as Insets) + "}"
            else -> super.toString()
        }
    }

    companion object {
        @JvmField
        var cachedInstance: MultiTypeHolder? = null

        @JvmStatic
        fun bind(view: View): MultiTypeHolder {
            var id = R.id.header_progress
            if ((ViewFinder.findChildViewById(view, R.id.header_progress) as ProgressBar?) != null) {
                id = R.id.header_logo
                if ((ViewFinder.findChildViewById(view, R.id.header_logo) as ImageView?) != null) {
                    id = R.id.header_title
                    val textView = ViewFinder.findChildViewById(view, R.id.header_title) as TextView?
                    if (textView != null) {
                        return MultiTypeHolder(17, view as RelativeLayout, textView)
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        /** Counts the rows needed to lay out [itemCount] items, [spanCount] per row. */
        @JvmStatic
        fun rowCount(itemCount: Int, spanCount: Int): Int {
            var column = 0
            var row = 0
            // Example: 5 items with span 2 close rows at items 2 and 4 and leave column 1, giving
            // 3 rows; zero items give 0.
            for (index in 0 until itemCount) {
                column++
                if (column == spanCount) {
                    row++
                    column = 0
                } else if (column > spanCount) {
                    row++
                    column = 1
                }
            }
            // A partly filled last row counts as a row.
            return if (column > 0) row + 1 else row
        }
    }
}
