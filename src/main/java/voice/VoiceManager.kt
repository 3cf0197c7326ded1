package voice

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.ui.sendvoice.VoiceErrorCode
import app.ui.sendvoice.VoiceRecordDialog
import app.ui.sendvoice.VoiceRecordStatus
import app.ui.sendvoice.VoiceSourceType

/**
 * The hold-to-talk recordings: shows the recording overlay while one lasts and tells the callback
 * registered under its source's key how it ended, on the main thread.
 */
class VoiceManager {
    /**
     * Keyed by a source's value; registering again under a key replaces the earlier callback. It
     * is read on the main thread and a HashMap isn't thread-safe, so change it there too.
     */
    private val callbacks = HashMap<String, VoiceCallback>()
    private val handler = Handler(Looper.getMainLooper())
    private var dialog: VoiceRecordDialog? = null
    /**
     * Volatile because it may be written and read on threads other than the main one.
     */
    @Volatile
    private var cancelled = false

    fun register(key: String, callback: VoiceCallback) {
        callbacks[key] = callback
    }

    fun unregister(key: String) {
        callbacks.remove(key)
    }

    /**
     * The source's recording is over: its overlay closes.
     */
    fun unregister(type: VoiceSourceType?) = onMain {
        dialog?.dismiss()
        dialog = null
    }

    fun onRecordingStart(context: Context) = onMain {
        // An overlay still up is closed first, so only one shows.
        dialog?.dismiss()
        dialog = VoiceRecordDialog(context).apply {
            show()
            setStatus(VoiceRecordStatus.START)
        }
    }

    fun notifyRecordStart(path: String?, type: VoiceSourceType?) {
        // Cleared before the start is reported, so an earlier cancel can't turn this recording's
        // finish into a cancel.
        cancelled = false
        onMain { callbackOf(type)?.onRecordStart() }
    }

    fun setStatus(status: VoiceRecordStatus) = onMain { dialog?.setStatus(status) }

    fun preCancel() = setStatus(VoiceRecordStatus.PRE_CANCEL)

    fun unPreCancel() = setStatus(VoiceRecordStatus.UN_PRE_CANCEL)

    /**
     * Marks the recording cancelled: when it stops, its source hears of a cancel, not a finish.
     */
    fun cancelRecord(type: VoiceSourceType?) {
        cancelled = true
        setStatus(VoiceRecordStatus.CANCEL)
    }

    /**
     * 999 ms is too short and 1000 is not; 60000 or more counts as too long.
     */
    fun isTooShort(duration: Long) = duration < MIN_DURATION

    fun isTooLong(duration: Long) = duration >= MAX_DURATION

    fun updateDuration(duration: Long) = onMain { dialog?.setDuration(duration) }

    fun updateVolume(volume: Int) = onMain { dialog?.setVolume(volume) }

    fun onRecordError(message: String?, code: VoiceErrorCode, type: VoiceSourceType?) {
        setStatus(VoiceRecordStatus.ERROR)
        onMain { callbackOf(type)?.onRecordError(message, code) }
    }

    fun onRecordFinish(path: String?, duration: Long, type: VoiceSourceType?) {
        // Read once, so the overlay status and the callback agree even if cancelled changes
        // meanwhile.
        val cancel = cancelled
        setStatus(if (cancel) VoiceRecordStatus.CANCEL else VoiceRecordStatus.STOP)
        onMain {
            if (cancel) callbackOf(type)?.onRecordCancel(path) else callbackOf(type)?.onRecordFinished(path, duration)
        }
    }

    /**
     * With a null type or nothing under its value there is no callback, and the event is dropped.
     */
    private fun callbackOf(type: VoiceSourceType?) = type?.let { callbacks[it.value] }

    private fun onMain(block: () -> Unit) {
        // Runs at once when already on the main thread. Otherwise it is posted and runs after what
        // is queued there.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }

    companion object {
        /** Shorter recordings are refused, and recording stops at the longest, in milliseconds. */
        private const val MIN_DURATION = 1000L
        private const val MAX_DURATION = 60000L
        /**
         * Made on first use; Kotlin's lazy is synchronized by default.
         */
        val instance by lazy { VoiceManager() }
    }
}
