/*
 * Groups many unrelated adapters in one class. Each constructor sets kind to mark the role and
 * fills target with the object that role works on, and each method that uses target casts it to
 * the type it expects. Such a method works only on an instance built for its role; if target has
 * another type, the cast fails at runtime. The roles cover measurement logging, a binder call,
 * transport wiring, a billing result, RecyclerView position bookkeeping, crypto provider fallback,
 * EnumMap creation, a compare-and-set state cell, keyboard control, web settings and a preference
 * reset. Instances share no state except the two static slots in the companion.
 */
package app.helper

import android.app.Activity
import android.content.ClipDescription
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IInterface
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.widget.B1_2
import androidx.appcompat.widget.J1
import androidx.recyclerview.widget.RecyclerView

import callbacks.EntryListener
import callbacks.ValueHolder

import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.common.api.ApiMetadata
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.g_2
import com.google.gson.JsonIOException

import common.JobWrapper
import common.Outcome
import common.EventStoreFactory

import config.Options

import constants.ConstantProvider

import construction.ObjectFactory

import crypto.EnginePolicy
import crypto.EngineWrapper

import di.Memoizer

import errors.UnmatchedBranchException

import flow.StateCell
import flow.StateCells

import handlers.MessageCallback

import hooks.Binding

import identity.ApiMetadataSource
import identity.BaseBinderProxy
import identity.IdentityCallback
import identity.IdentityClient
import identity.IdentityRequest
import identity.IdentityService
import identity.ParcelCodec

import inject.ValueFactory

import input.FrameworkContentInfo

import listeners.CallbackRunnable

import measurement.EventSink
import measurement.LogEventTask
import measurement.MeasurementHost
import measurement.MeasurementRuntime

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface

import persistence.ContextStore

import holders.ContextHolder

import recycler.AdapterUpdate
import recycler.ItemHolder
import recycler.ItemLayoutParams

import reporting.MessageSink

import result.ActivityOutcome
import result.ResultCallback

import scheduling.SchedulerParts

import state.ClosedState
import state.DataState
import state.ReadFailure
import state.StoreState
import state.Uninitialized

import storage.NameFactory

import support.CallbackTarget
import support.DualProvider
import support.MultiHolder
import support.TripleProvider

import symbols.Symbols

import tasks.TaskSource

import text.TextViewHelper

import transport.ExecutorModule
import transport.TransportComponent

import ui.ViewTask

import upload.UploadFactory

import work.Job

import java.io.File
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.security.GeneralSecurityException
import java.security.Security
import java.util.EnumMap
import java.util.concurrent.TimeUnit

open class MultiHelper : ObjectFactory, EnginePolicy, EventSink, EntryListener, ResultCallback, B1_2,
    RemoteCall<Any?, Any?>, ValueFactory {
    /**
     * Role number fixed by the constructor. Within this class it is read only by toString.
     */
    @JvmField
    val kind: Int

    /**
     * Subject of the role. Each method casts it to its own expected type, so it must match the
     * kind the instance was built for. It is public and mutable, so other code can replace it.
     */
    @JvmField
    var target: Any? = null

    companion object {
        /**
         * Static slots for shared instances. Nothing in this class assigns them.
         */
        @JvmField
        var primaryInstance: MultiHelper? = null

        @JvmField
        var secondaryInstance: MultiHelper? = null

        /**
         * Joins the two parts with fixed separators. For example ("a", "b") gives "a|T|b|*", and a
         * null part appears as the text null.
         */
        @JvmStatic
        fun buildSegmentKey(segment: String?, todo: String?): String {
            return "$segment|T|$todo|*"
        }
    }

    /**
     * General constructor: the caller supplies both the role number and its subject.
     */
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Without an app id the event is dropped, with a warning only if the host has a runtime.
     * Otherwise the event is not logged inline but queued as a LogEventTask on the host's
     * scheduler, together with this helper.
     */
    override fun logEvent(appId: String?, name: String?, params: Bundle?) {
        val host = target as MeasurementHost
        if (TextUtils.isEmpty(appId)) {
            val runtime = host.runtime
            if (runtime != null) {
                val logger = runtime.logger
                MeasurementRuntime.checkInitialized(logger)
                logger.warn.log(name, "AppId not known when logging event")
            }
            return
        }
        host.scheduler().post(LogEventTask(this, appId, name, params))
    }

    /**
     * Sends an identity request to the service over a binder. The parcel carries an
     * IdentityCallback built from the request and taskSource, which is how the reply comes back,
     * followed by the request id and the API metadata for the client's context.
     */
    override fun accept(client: Any?, source: Any?) {
        val taskSource = source as TaskSource
        val request = target as IdentityRequest
        val gmsClient: g_2 = client as IdentityClient
        val callback: IInterface = IdentityCallback(request, taskSource)
        val service: BaseBinderProxy = gmsClient.service as IdentityService
        val metadata: ApiMetadata = ApiMetadataSource.forContext(gmsClient.context)
        val requestId = request.requestId
        val parcel = service.obtainParcel()
        val codecFlags = ParcelCodec.flags
        // Parcel contents are read in the order they were written, so callback binder, request id
        // and metadata must stay in this sequence.
        parcel.writeStrongBinder(callback.asBinder())
        parcel.writeString(requestId)
        ParcelCodec.writeMetadata(parcel, metadata)
        service.transactOneway(2, parcel)
    }

    /**
     * Builds the transport object graph from the Context held in target and wraps the shared
     * pieces with Memoizer.provider. The same storeProvider instance is passed into several slots
     * of the uploader, the initializer and the scheduler parts, so all of them see one store.
     */
    fun buildComponent(): TransportComponent {
        // Fails at once with IllegalStateException when no Context was set, before any part of the
        // graph is built.
        val context = target as Context?
            ?: throw IllegalStateException(Context::class.java.canonicalName + " must be set")
        val component = TransportComponent()
        component.executorProvider = Memoizer.provider(ExecutorModule.INSTANCE)
        val contextFactory = ValueHolder(10, context)
        component.contextFactory = contextFactory
        val clockBinding = Binding(9, contextFactory)
        component.registryProvider = Memoizer.provider(DualProvider(contextFactory, clockBinding, 8, false))
        // Component fields are read back right after they are assigned, so the order matters:
        // schemaFactory needs contextFactory, and storeProvider needs both schemaFactory and
        // nameProvider.
        val componentContext = component.contextFactory
        component.schemaFactory = Binding(11, componentContext)
        val nameProvider = Memoizer.provider(NameFactory(componentContext))
        component.nameProvider = nameProvider
        val schemaFactory = component.schemaFactory
        val storeProvider = Memoizer.provider(EventStoreFactory(schemaFactory, 8, nameProvider))
        component.storeProvider = storeProvider
        val constants = ConstantProvider(18)
        val storeContext = component.contextFactory
        val scheduler = TripleProvider(storeContext, storeProvider, constants, 11)
        val executorProvider = component.executorProvider
        val registryProvider = component.registryProvider
        // The uploader and the initializer get the same executor, registry, scheduler and store
        // providers, and the store provider fills more than one slot of each.
        val uploader = UploadFactory(executorProvider, registryProvider, scheduler, storeProvider, storeProvider, 2)
        val initializer = J1(
            storeContext, registryProvider, storeProvider, scheduler, executorProvider, storeProvider,
            storeProvider, 2
        )
        val parts = SchedulerParts()
        parts.executor = executorProvider
        parts.store = storeProvider
        parts.scheduler = scheduler
        parts.guard = storeProvider
        component.runtimeProvider = Memoizer.provider(MultiHolder(uploader, initializer, parts, 9))
        return component
    }

    override fun onStarted(event: Any?) {
        // Ignored.
    }

    override fun onDelivered(event: Any?) {
        // Ignored.
    }

    /**
     * Takes the billing response code from the result's data and forwards it, together with the
     * data's extras, before the outcome is checked and the activity finished.
     */
    override fun onResult(result: Any?) {
        val activity = target as ProxyBillingActivityV2
        val outcome = result as ActivityOutcome
        val data = outcome.data
        val responseCode = com.google.android.gms.internal.play_billing.t_2.e("ProxyBillingActivityV2", data).a
        val receiver = activity.w
        // With no receiver the code is not forwarded, but the activity still finishes. A null data
        // passes null extras.
        receiver?.send(responseCode, data?.extras)
        val resultCode = outcome.resultCode
        // A result other than RESULT_OK, or a nonzero billing response, is logged. The activity
        // finishes in every case.
        if (resultCode != Activity.RESULT_OK || responseCode != 0) {
            com.google.android.gms.internal.play_billing.t_2.h(
                "ProxyBillingActivityV2",
                "Alternative billing only dialog finished with resultCode " + resultCode +
                    " and billing's responseCode: " + responseCode
            )
        }
        activity.finish()
    }

    /**
     * Any command value outside the four handled ones falls through the when and is ignored.
     */
    fun dispatchUpdate(update: AdapterUpdate) {
        val recyclerView = target as RecyclerView
        // 1 = add, 2 = remove, 4 = update, 8 = move
        when (update.command) {
            1 -> recyclerView.D.onItemsAdded(update.start, update.count)
            2 -> recyclerView.D.onItemsRemoved(update.start, update.count)
            4 -> recyclerView.D.onItemsUpdated(update.start, update.count)
            8 -> recyclerView.D.onItemsMoved(update.start, update.count)
        }
    }

    /**
     * Builds a new ContextStore on every call from the holder's context. Nothing is cached here.
     */
    override fun get(): Any {
        val context = (target as ContextHolder).context as Context
        return ContextStore(context)
    }

    override fun onDropped(event: Any?) {
        // Ignored.
    }

    /**
     * Scans each unfiltered child for a holder that is not removed and sits at the given position,
     * and prefers one whose view is not hidden. If only hidden matches exist, the last one is kept
     * but then rejected, so the result is null.
     */
    fun findViewHolder(position: Int): ItemHolder? {
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.w.getUnfilteredChildCount()
        var found: ItemHolder? = null
        for (index in 0 until childCount) {
            val holder = RecyclerView.I(recyclerView.w.getUnfilteredChildAt(index))
            if (holder != null && !holder.isRemoved() && holder.position == position) {
                val childHelper = recyclerView.w
                val itemView = holder.itemView
                if (!childHelper.hiddenViews.contains(itemView)) {
                    found = holder
                    break
                }
                // A hidden match is remembered, and the scan goes on in case a visible one
                // follows.
                found = holder
            }
        }
        // A remembered holder whose view is hidden fails this check, so null is returned instead
        // of a hidden view.
        if (found != null) {
            val childHelper = recyclerView.w
            val itemView = found.itemView
            if (!childHelper.hiddenViews.contains(itemView)) {
                return found
            }
        }
        return null
    }

    /**
     * Tries the providers in a fixed order of preference, skips any that are not installed, and
     * returns the first engine instance that is created without an exception. If every attempt
     * fails, or no provider is installed, it throws GeneralSecurityException. The cause is the
     * first failure, or null when no provider was found.
     */
    @Throws(GeneralSecurityException::class)
    override fun getInstance(algorithm: String?): Any? {
        val names = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt")
        val providers = ArrayList<java.security.Provider>()
        for (index in 0 until 3) {
            val provider = Security.getProvider(names[index])
            if (provider != null) {
                providers.add(provider)
            }
        }
        val size = providers.size
        var failure: Exception? = null
        var index = 0
        while (index < size) {
            val provider = providers[index]
            index++
            try {
                return (target as EngineWrapper).getInstance(algorithm, provider)
            } catch (e: Exception) {
                // Only the first error is kept, so the cause belongs to the most preferred
                // provider that failed.
                if (failure == null) {
                    failure = e
                }
            }
        }
        throw GeneralSecurityException("No good Provider found.", failure)
    }

    /**
     * A single read with no retry. The cast fails if the cell holds anything other than a
     * StoreState.
     */
    fun currentState(): StoreState {
        return (target as StateCell).currentValue() as StoreState
    }

    /**
     * A null target does nothing. Passing 0 as flags asks for no special hide behavior.
     */
    fun hideKeyboard() {
        val view = target as View?
        if (view != null) {
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Flags every holder whose position lies in [positionStart, positionStart + itemCount), both
     * attached and cached. Attached matches also get their layout params' insets marked dirty, and
     * cached matches are recycled out of the cache. For example, start 3 and count 2 touch
     * positions 3 and 4 only.
     */
    fun markItemsChanged(positionStart: Int, itemCount: Int) {
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.w.getUnfilteredChildCount()
        val positionEnd = itemCount + positionStart
        for (index in 0 until childCount) {
            val view = recyclerView.w.getUnfilteredChildAt(index)
            val holder = RecyclerView.I(view)
            if (holder != null && !holder.shouldIgnore()) {
                val position = holder.position
                if (position >= positionStart && position < positionEnd) {
                    holder.addFlags(2)
                    holder.addFlags(1024)
                    (view.layoutParams as ItemLayoutParams).insetsDirty = true
                }
            }
        }
        val viewCache = recyclerView.t
        val cachedViews = viewCache.cachedViews
        // Walks from the end, so if recycling removes an entry, the indices still to be visited do
        // not shift.
        for (index in cachedViews.size - 1 downTo 0) {
            val holder = cachedViews[index]
            if (holder != null) {
                val position = holder.position
                if (position >= positionStart && position < positionEnd) {
                    holder.addFlags(2)
                    viewCache.recycleCachedViewAt(index)
                }
            }
        }
        recyclerView.z0 = true
    }

    /**
     * Creates an empty EnumMap for the parameterized Map type held in target. The first type
     * argument must be a concrete Class, so a raw type, a wildcard or a type-variable key throws
     * JsonIOException. For example, a map type with Color keys gives an EnumMap keyed by Color.
     */
    override fun newObject(): Any {
        val type = target as Type
        if (type !is ParameterizedType) {
            throw JsonIOException("Invalid EnumMap type: " + type.toString())
        }
        val keyType = type.actualTypeArguments[0]
        if (keyType !is Class<*>) {
            throw JsonIOException("Invalid EnumMap type: " + type.toString())
        }
        // The key type is erased at runtime, so any enum type satisfies the compiler here.
        @Suppress("UNCHECKED_CAST")
        return EnumMap<TimeUnit, Any?>(keyType as Class<TimeUnit>)
    }

    /**
     * Shifts every attached and cached holder at or after positionStart by itemCount, then
     * requests layout. For example, inserting 2 items at 5 moves a holder at 5 to 7 and leaves one
     * at 4 where it is.
     */
    fun offsetForInsert(positionStart: Int, itemCount: Int) {
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.w.getUnfilteredChildCount()
        for (index in 0 until childCount) {
            val holder = RecyclerView.I(recyclerView.w.getUnfilteredChildAt(index))
            if (holder != null && !holder.shouldIgnore() && holder.position >= positionStart) {
                holder.offsetPosition(itemCount, false)
                recyclerView.v0.structureChanged = true
            }
        }
        val cachedViews = recyclerView.t.cachedViews
        val size = cachedViews.size
        for (index in 0 until size) {
            val holder = cachedViews[index]
            if (holder != null && holder.position >= positionStart) {
                holder.offsetPosition(itemCount, false)
            }
        }
        recyclerView.requestLayout()
        recyclerView.y0 = true
    }

    /**
     * Renumbers holders for a single-item move. Only positions between from and to, inclusive,
     * change. The moved item jumps the full distance, and the rest slide one step toward the gap
     * it left. For example, moving 2 to 5 turns 2 into 5 and 3, 4, 5 into 2, 3, 4. Moving 5 to 2
     * turns 5 into 2 and 2, 3, 4 into 3, 4, 5.
     */
    fun offsetForMove(from: Int, to: Int) {
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.w.getUnfilteredChildCount()
        var cachedOffset = -1
        val start: Int
        val end: Int
        val childOffset: Int
        if (from < to) {
            start = from
            end = to
            childOffset = -1
        } else {
            end = from
            start = to
            childOffset = 1
        }
        for (index in 0 until childCount) {
            val holder = RecyclerView.I(recyclerView.w.getUnfilteredChildAt(index))
            if (holder != null) {
                val position = holder.position
                if (position >= start && position <= end) {
                    // to - from is negative for a backward move, so this one line covers both
                    // directions.
                    if (position == from) {
                        holder.offsetPosition(to - from, false)
                    } else {
                        holder.offsetPosition(childOffset, false)
                    }
                    recyclerView.v0.structureChanged = true
                }
            }
        }
        val cachedViews = recyclerView.t.cachedViews
        val cacheStart: Int
        val cacheEnd: Int
        // Recomputes the same range for the cached views. cachedOffset starts at -1 and is set to
        // 1 only for a backward move, which keeps it equal to childOffset.
        if (from < to) {
            cacheStart = from
            cacheEnd = to
        } else {
            cacheEnd = from
            cacheStart = to
            cachedOffset = 1
        }
        val size = cachedViews.size
        for (index in 0 until size) {
            val holder = cachedViews[index]
            if (holder != null) {
                val position = holder.position
                if (position >= cacheStart && position <= cacheEnd) {
                    if (position == from) {
                        holder.offsetPosition(to - from, false)
                    } else {
                        holder.offsetPosition(cachedOffset, false)
                    }
                }
            }
        }
        recyclerView.requestLayout()
        recyclerView.y0 = true
    }

    /**
     * The outcome is not inspected. Every call sends the same fixed message to the sink.
     */
    fun onOutcome(result: Outcome) {
        (target as MessageSink).send("")
    }

    /**
     * Passes mode straight through, without checking it.
     */
    fun setForceDark(mode: Int) {
        (target as WebSettingsBoundaryInterface).setForceDark(mode)
    }

    /**
     * Uses a fixed behavior constant rather than a value from the caller.
     */
    fun preferWebThemeDarkening() {
        (target as WebSettingsBoundaryInterface).setForceDarkBehavior(2)
    }

    fun setPaymentRequestEnabled(enabled: Boolean) {
        (target as WebSettingsBoundaryInterface).setPaymentRequestEnabled(enabled)
    }

    /**
     * Kind 8 expects target to be a String and wraps it in angle brackets, so "abc" prints as
     * <abc>. Every other kind uses the default text.
     */
    override fun toString(): String {
        return when (kind) {
            8 -> "<" + (target as String) + ">"
            else -> super.toString()
        }
    }

    /**
     * A text editor or a view in edit mode is focused and used itself. Otherwise the view that
     * currently has focus in its hierarchy is used, with the content root as a fallback. A
     * ViewTask is posted to the chosen view only if it has window focus, so a window without focus
     * gets nothing.
     */
    fun showKeyboard() {
        val view = target as View?
        if (view != null) {
            var focused: View?
            if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
                focused = view.rootView.findFocus()
            } else {
                view.requestFocus()
                focused = view
            }
            // findFocus returns null when nothing in the hierarchy holds focus.
            if (focused == null) {
                focused = view.rootView.findViewById<View>(android.R.id.content)
            }
            if (focused != null && focused.hasWindowFocus()) {
                focused.post(ViewTask(1, focused))
            }
        }
    }

    /**
     * Lock-free update: it reads the cell, decides the next value, and repeats until compareAndSet
     * succeeds against the value it read. An uninitialized cell or a read failure is always
     * replaced. A DataState is replaced only by a strictly higher version, so version 4 followed
     * by 5 stores 5, but 4 followed by 4 keeps the old state. Any other state throws
     * UnmatchedBranchException.
     */
    fun updateState(newState: StoreState) {
        val stateCell = target as StateCell
        var current: Any?
        var next: Any?
        do {
            current = stateCell.currentValue()
            next = current as StoreState?
            if (next !is ReadFailure && next != Uninitialized.INSTANCE) {
                if (next !is DataState) {
                    // For a ClosedState, next stays equal to current, so the swap writes the same
                    // value back and newState is dropped.
                    if (next !is ClosedState) {
                        throw UnmatchedBranchException()
                    }
                } else if (newState.version > next.version) {
                    next = newState
                }
            } else {
                next = newState
            }
            // The cell stores a marker object in place of null.
            val nullSymbol = Symbols.NULL_VALUE
            if (current == null) {
                current = nullSymbol
            }
            if (next == null) {
                next = nullSymbol
            }
        } while (!stateCell.compareAndSet(current, next))
    }

    /**
     * Leaves target null.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 6. target is set before registration, so the CallbackRunnable already sees it when the
     * binding calls back.
     */
    constructor(binding: Binding, callbackTarget: CallbackTarget) {
        kind = 6
        target = callbackTarget
        binding.register(CallbackRunnable(1, this))
    }

    /**
     * Kind 14 starts a state cell at Uninitialized, for currentState and updateState. Kind 19 sets
     * a plain object as target and creates a main-looper Handler whose callback wraps this,
     * without keeping the Handler in a field. Every other kind gets Options that are enabled, not
     * exclusive and without a payload.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            14 -> {
                target = StateCells.create(Uninitialized.INSTANCE)
                return
            }
            19 -> {
                target = Any()
                Handler(Looper.getMainLooper(), MessageCallback(1, this))
                return
            }
            else -> {
                val options = Options()
                options.enabled = true
                options.exclusive = false
                options.payload = null
                Defaults()
                target = options
                return
            }
        }
    }

    /**
     * Kind 17: target is a JobWrapper around the job, not the job itself.
     */
    constructor(job: Job) {
        kind = 17
        target = JobWrapper(13, job)
    }

    /**
     * Kind 23 keeps the app-id preferences as target. A marker file in the no-backup directory,
     * which is not restored from a backup, tells a restore apart from a fresh start: if the marker
     * is missing while the preferences hold entries, they came from a restore and are cleared.
     */
    constructor(context: Context) {
        kind = 23
        val sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
        target = sharedPreferences
        val file = File(context.noBackupFilesDir, "com.google.android.gms.appid-no-backup")
        if (!file.exists()) {
            try {
                // createNewFile returns false if the file already appeared in the meantime. In
                // that case nothing is cleared.
                if (file.createNewFile()) {
                    val empty = synchronized(this) {
                        sharedPreferences.all.isEmpty()
                    }
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        synchronized(this) {
                            // commit writes synchronously, so the clear is on disk before the
                            // constructor returns.
                            sharedPreferences.edit().clear().commit()
                        }
                    }
                }
            } catch (e: IOException) {
                // A failure is only logged at debug level and the preferences stay as they are.
                // Because the file still does not exist, the check runs again on the next
                // construction.
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message)
                }
            }
        }
    }

    constructor(view: TextView) {
        kind = 20
        target = TextViewHelper(view)
    }

    /**
     * Kind 11. From API 25 (N_MR1) on, target is a FrameworkContentInfo. On older versions it is a
     * MultiHolder that carries the same three values.
     */
    constructor(uri: Uri, description: ClipDescription, linkUri: Uri?) {
        kind = 11
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            target = FrameworkContentInfo(uri, description, linkUri)
        } else {
            target = MultiHolder(uri, description, linkUri, 11)
        }
    }
}
