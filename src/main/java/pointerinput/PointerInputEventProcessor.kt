/*
 * Runs suspendable pointer-input blocks against a stream of pointer events. pointerInput registers
 * an AwaitingHandler and starts the block as a coroutine whose completion is that handler. The
 * block suspends in awaitPointerEvent, which records the pass it wants. processPointerEvent then
 * resumes each handler waiting on the matching pass, and a handler unregisters itself once its
 * block finishes. flushPendingEvent turns the last unfinished event into a release so that waiting
 * blocks see their pointers go up.
 */
package pointerinput

import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.createCoroutine
import kotlin.coroutines.resume

class PointerInputEventProcessor(
    override val viewConfiguration: ViewConfiguration,
    density: Density
) : PointerInputNode(), PointerInputModifier, PointerInputScope, Density by density {

    /**
     * Last dispatched event that still had unfinished changes; null when it had none or after a
     * flush.
     */
    private var lastEvent: PointerEvent? = null
    private var currentEvent = emptyPointerEvent()
    private val handlers = mutableVectorOf<AwaitingHandler<*>>()
    private val finalHandlers = mutableVectorOf<AwaitingHandler<*>>()
    /**
     * Timestamp of the event being processed, exposed to every handler through its timestamp
     * property.
     */
    private var timestamp: Long = unspecifiedPacked()

    override val node: PointerInputNode
        get() = this

    /**
     * Handlers are copied into finalHandlers under the lock and iterated from that copy, so blocks
     * that finish or start during dispatch change handlers without disturbing this loop.
     */
    private fun dispatchToHandlers(event: PointerEvent, pass: PointerEventPass) {
        synchronized(handlers) {
            finalHandlers.addAll(finalHandlers.size, handlers)
        }

        try {
            // The Main pass visits handlers in reverse order.
            when (pass) {
                PointerEventPass.Initial, PointerEventPass.Final -> {
                    var i = 0
                    while (i < finalHandlers.size) {
                        finalHandlers[i].dispatch(event, pass)
                        i++
                    }
                }
                PointerEventPass.Main -> {
                    var i = finalHandlers.size - 1
                    while (i >= 0) {
                        finalHandlers[i].dispatch(event, pass)
                        i--
                    }
                }
            }
        } finally {
            finalHandlers.clear()
        }
    }

    // Turns the pending event into a release of its pressed changes and dispatches it on all passes.
    override fun flushPendingEvent() {
        // Only changes that are still pressed become releases; unpressed ones are dropped, so
        // the flushed event can have no changes.
        lastEvent?.let { pointerEvent ->
            pointerEvent.changes.map { fakePointerInputChange ->
                if (fakePointerInputChange.pressed) {
                    fakePointerInputChange.copy(
                        pressed = false,
                        previousUptimeMillis = fakePointerInputChange.uptimeMillis,
                        previousPosition = fakePointerInputChange.position,
                        previousPressed = fakePointerInputChange.pressed,
                        consumed = emptyConsumedData()
                    )
                } else null
            }.filterNotNull().let {
                PointerEvent(it)
            }.also {
                currentEvent = it
                dispatchToHandlers(it, PointerEventPass.Initial)
                dispatchToHandlers(it, PointerEventPass.Main)
                dispatchToHandlers(it, PointerEventPass.Final)
            }
        }
        lastEvent = null
    }

    override fun processPointerEvent(pointerEvent: PointerEvent, pass: PointerEventPass, timestamp: Long) {
        this.timestamp = timestamp

        if (pass == PointerEventPass.Initial) {
            // currentEvent is replaced only at the Initial pass, so the Main and Final passes of
            // the same event see the same value.
            currentEvent = pointerEvent
        }

        dispatchToHandlers(pointerEvent, pass)

        // Keeping the event lets a later flushPendingEvent release pointers that are still down.
        lastEvent = pointerEvent.takeUnless { it.changes.all { change -> change.isFinished() } }
    }

    /**
     * Suspends the caller until block returns, then returns its result. The block starts inside
     * the lock, and the lock is reentrant, so a block that finishes at once can still remove its
     * own handler.
     */
    override suspend fun <R> pointerInput(block: suspend AwaitPointerEventScope.() -> R): R =
        suspendCancellableCoroutine { continuation ->
            val handler = AwaitingHandler(continuation)
            synchronized(handlers) {
                handlers.add(handler)
                block.createCoroutine(handler, handler).resume(Unit)
            }
            // Cancelling the caller cancels the event wait the block is suspended in.
            continuation.invokeOnCancellation { handler.cancel(it) }
        }

    private inner class AwaitingHandler<R>(
        private val completion: Continuation<R>
    ) : AwaitPointerEventScope, Density by this@PointerInputEventProcessor, Continuation<R> {

        private var eventContinuation: CancellableContinuation<PointerEvent>? = null
        /**
         * Pass the handler is waiting on; Main until the block first asks for a specific pass.
         */
        private var pass = PointerEventPass.Main

        /**
         * The block has no dispatcher or Job of its own, so resuming it runs it on the dispatching
         * thread.
         */
        override val context: CoroutineContext = EmptyCoroutineContext

        override val timestamp: Long
            get() = this@PointerInputEventProcessor.timestamp

        override val currentEvent: PointerEvent
            get() = this@PointerInputEventProcessor.currentEvent

        override val viewConfiguration: ViewConfiguration
            get() = this@PointerInputEventProcessor.viewConfiguration

        override val density: Float
            get() = this@PointerInputEventProcessor.density

        override val fontScale: Float
            get() = this@PointerInputEventProcessor.fontScale

        /**
         * Only one wait can be pending at a time: a new call replaces the stored continuation and
         * pass.
         */
        override suspend fun awaitPointerEvent(pass: PointerEventPass): PointerEvent =
            suspendCancellableCoroutine { continuation ->
                this.pass = pass
                eventContinuation = continuation
            }

        /**
         * Called when the block completes, normally or with an error: the handler unregisters,
         * then the pointerInput caller resumes with the same result.
         */
        override fun resumeWith(result: Result<R>) {
            synchronized(handlers) {
                handlers.remove(this)
            }
            completion.resumeWith(result)
        }

        fun cancel(cause: Throwable?) {
            eventContinuation?.cancel(cause)
            eventContinuation = null
        }

        fun dispatch(event: PointerEvent, pass: PointerEventPass) {
            if (pass == this.pass) {
                eventContinuation?.let {
                    // The field is cleared before resuming, so a second dispatch cannot resume the
                    // same continuation twice, and the block's next awaitPointerEvent can store a
                    // fresh one.
                    eventContinuation = null
                    it.resume(event)
                }
            }
        }
    }
}
