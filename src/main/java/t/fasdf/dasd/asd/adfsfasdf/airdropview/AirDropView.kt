/*
 * Custom LinearLayout that shows an airdrop progress bar, a level icon and a receive label, and
 * drives the airdrop flow for a room or family scene. The host sets scene, sceneId, activities and
 * a callback, then passes each AirDropActivities update to updateAirDrop. That method stores a
 * per-scene support flag in SPManager and renders the update through the ThreadManager executor.
 * At 100% progress, an item not yet received starts a countdown on the label; a received item is
 * reported and plays a one-loop big SVGA icon over the current activity's content. Taps go through
 * onReceiveClick to the callback or to AirDropDialog, gift results arrive in showGiftResult, and
 * release tears down timers, dialogs and the overlay.
 */
package t.fasdf.dasd.asd.adfsfasdf.airdropview

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.app.model.CustomerCallback
import com.app.model.RuntimeData
import com.app.model.protocol.bean.AirDrop
import com.app.model.protocol.bean.AirDropActivities
import com.app.svga.SVGAImageView
import com.app.util.MLog
import com.app.util.SPManager
import com.app.util.Util
import thread.ThreadManager
import app.ui.ImageLoader
import app.api.ServiceLocator
import com.opensource.svgaplayer.SVGACallback
import t.fasdf.dasd.asd.adfsfasdf.airdrop.AirDropDialog
import t.fasdf.dasd.asd.adfsfasdf.airdrop.AirDropGiftDialog
import t.fasdf.dasd.asd.adfsfasdf.airdrop.R
import utils.ObjectUtils
import utils.ViewUtils

class AirDropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    private val view: View = LayoutInflater.from(context).inflate(R.layout.layout_airdrop_view, this, true)
    private lateinit var tvAirdropGet: TextView
    private lateinit var containerView: View
    private val imageLoader: ImageLoader = ImageLoader()
    private var countDownTimer: CountDownTimer? = null
    /**
     * Guards against starting a second timer. It is set when a timer starts and cleared by
     * clearCountDown, by a timer's onFinish and by showGiftResult.
     */
    private var countingDown = false

    private var activities: AirDropActivities? = null
    /**
     * The prefix selects which stored support flag applies; null, blank or the literal "null"
     * counts as no scene.
     */
    private var scene: String? = ""
    private var sceneId: String? = ""
    private var callback: AirDropCallback? = null

    private var airDropDialog: AirDropDialog? = null
    private var giftDialog: AirDropGiftDialog? = null
    /**
     * One overlay view that is reused. It is attached to the current activity's
     * android.R.id.content and detached when the animation finishes, when the play callback sends
     * -1, or on release.
     */
    private var bigIconView: SVGAImageView? = null

    private val svgaCallback = object : SVGACallback {
        // Detaches the overlay once its single loop ends, so the icon does not stay on top of the
        // activity.
        override fun onFinished() {
            // 移除大图标视图
            bigIconView?.apply {
                if (parent is ViewGroup) {
                    (parent as ViewGroup).removeView(this)
                }
            }
        }

        override fun onRepeat() {
            super.onRepeat()
        }

        override fun onPause() {
        }

        override fun onStep(frame: Int, percentage: Double) {
            super.onStep(frame, percentage)
        }

    }

    private val bigIconCallback = object : CustomerCallback {
        override fun customerCallback(what: Int) {
            // Only code -1 stops and detaches the overlay; any other code is ignored.
            if (what == -1) {
                bigIconView?.stopAnimation()
                bigIconView?.apply {
                    if (parent is ViewGroup) {
                        (parent as ViewGroup).removeView(this)
                    }
                }
            }
        }
    }

    init {
        tvAirdropGet = view.findViewById(R.id.tv_airdrop_get)
        containerView = view.findViewById(R.id.ll_airdrop_container)
    }

    companion object {
        /**
         * Compared with startsWith, so a scene such as "room_12" uses the live flag and "family_3"
         * uses the family flag.
         */
        const val LIVE = "room"
        const val FAMILY = "family"
    }

    // 进度已满且仍在倒计时时交给回调处理，否则弹出空投对话框
    fun onReceiveClick() {
        // Without activities a tap does nothing.
        activities?.let { obj ->
            if (obj.progress_bar == 100) {
                if (obj.timeout > 0) {
                    callback?.onAirdropAvailable(obj)
                } else {
                    showDialog()
                }
            } else {
                showDialog()
            }
        }
    }

    @Synchronized
    fun updateAirDrop(obj: AirDropActivities?) {
        if (obj == null) {
            // A null update clears the stored flag, which hides the container below. Updates
            // flagged isWs keep the stored flag unchanged.
            saveSupport(false)
        } else {
            if (!obj.isWs) {
                saveSupport(obj.isIs_support)
            }
        }
        // This block touches views and may start a CountDownTimer, so it runs on the main thread.
        ThreadManager.getInstance().getExecutor().execute(
            Runnable {
                val pbAirdrop = findViewById<ProgressBar>(R.id.pb_airdrop)
                // Rendering needs both a non-null update and a true stored flag for the current
                // scene; otherwise the whole container is gone.
                if (obj != null && isSupported()) {
                    MLog.d("airdrop_dev", "obj != null / obj.progress_bar  = %" + obj.progress_bar)
                    ViewUtils.visible(containerView)
                    if (obj.progress_bar == 100) {
                        ViewUtils.visible(tvAirdropGet)
                        MLog.d("airdrop_dev", "obj.isReceive_status() = " + obj.isReceive_status())
                        // Received items are reported and get the big icon. Otherwise
                        // startCountdown runs, and it returns early while a timer is running, so
                        // repeated 100% updates do not restart the timer.
                        if (obj.isReceive_status) {
                            callback?.onAirdropReceived(obj.scene, obj.id, obj.level.toString())
                            showBigIcon(obj)
                        } else {
                            startCountdown(obj)
                        }
                    } else {
                        // Progress that falls below 100 cancels any running countdown and hides
                        // the label.
                        if (countingDown) clearCountDown()
                        ViewUtils.invisible(tvAirdropGet)
                    }
                    pbAirdrop?.progress = obj.progress_bar
                    if (!TextUtils.isEmpty(obj.level_icon_url)) {
                        imageLoader.loadImageDefault(obj.level_icon_url, findViewById(R.id.iv_airdrop))
                    }
                } else {
                    MLog.d("airdrop_dev", "obj == null")
                    ViewUtils.gone(containerView)
                }
            }
        )
    }

    /**
     * Sets the label to its unselected receive text. If no timer is running and timeout is
     * positive, it starts a timer with no display that only reports onCountdownFinished; for
     * example, a timeout of 30 runs for 30000 ms.
     */
    private fun setCanReceiveAirdrop(obj: AirDropActivities) {
        tvAirdropGet.isSelected = false
        tvAirdropGet.text = "立即领取"
        if (countingDown) {
            return
        }
        countingDown = false
        clearCountDown()
        if (obj.timeout <= 0) {
            return
        }

        countingDown = true
        countDownTimer = object : CountDownTimer(obj.timeout * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) { }

            override fun onFinish() {
                countingDown = false
                callback?.onCountdownFinished()
            }
        }.start()
    }

    /**
     * With a positive timeout, the label is selected, shown and updated every second, then hidden
     * at the end. With timeout <= 0, the label gets the receive text and is hidden at once.
     */
    private fun startCountdown(obj: AirDropActivities) {
        if (countingDown) {
            return
        }
        clearCountDown()
        if (obj.timeout <= 0) {
            setCanReceiveAirdrop(obj)
            ViewUtils.invisible(tvAirdropGet)
            return
        }

        countingDown = true
        tvAirdropGet?.isSelected = true
        ViewUtils.visible(tvAirdropGet)
        countDownTimer = object : CountDownTimer(obj.timeout * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59999 ms shows as 59 s, which formats to "00:59".
                tvAirdropGet?.text = formatCountdown(millisUntilFinished / 1000)
            }

            override fun onFinish() {
                ViewUtils.invisible(tvAirdropGet)
                countingDown = false
                callback?.onCountdownFinished()
            }
        }.start()
    }

    /**
     * Picks the format by size: 45 gives "00:45", 125 gives "02:05", 3725 gives "01:02:05", and
     * 90061 gives "01天01:01:01", with days before the 天 character.
     */
    fun formatCountdown(totalSeconds: Long): String {
        return when {
            totalSeconds < 60 -> "${padTwoDigits(0)}:${padTwoDigits(totalSeconds)}"
            totalSeconds < 3600 -> "${padTwoDigits(totalSeconds / 60)}:${padTwoDigits(totalSeconds % 60)}"
            totalSeconds < 86400 -> "${padTwoDigits(totalSeconds / 3600)}:${padTwoDigits((totalSeconds % 3600) / 60)}:${
                padTwoDigits(
                    totalSeconds % 60
                )
            }"

            totalSeconds >= 86400 -> "${padTwoDigits(totalSeconds / 86400)}天${padTwoDigits((totalSeconds % 86400) / 3600)}:${
                padTwoDigits((totalSeconds % 3600) / 60)
            }:${padTwoDigits(totalSeconds % 60)}"

            else -> "--"
        }
    }

    fun padTwoDigits(number: Long): String {
        // Pads only one-character values: 7 gives "07", while 123 stays "123".
        return if (number.toString().length < 2) "0$number" else "$number"
    }

    /**
     * Resets the flag even when no timer exists; a later startCountdown can then begin again.
     */
    fun clearCountDown() {
        MLog.d("airdrop_dev", "clearCountDown")
        countingDown = false
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
        countDownTimer = null
    }

    fun isSupported(): Boolean {
        MLog.d("airdrop_dev", "scene == $scene")
        // Blank, null or "null" in any case (after trimming) gives false, and so do prefixes other
        // than LIVE and FAMILY. Missing stored flags default to false.
        if ((scene == null) || scene?.trim().equals("null", ignoreCase = true) || scene?.trim()?.length!! <= 0) {
            return false
        }
        return when {
            scene!!.startsWith(LIVE) -> SPManager.getInstance().getUserIdBoolean("is_support_airdrop_live", false)

            scene!!.startsWith(FAMILY) -> SPManager.getInstance().getUserIdBoolean("is_support_airdrop_family", false)

            else -> false
        }
    }

    fun saveSupport(isSupport: Boolean) {
        MLog.d("airdrop_dev", "isSupport == $isSupport")
        // Uses the same scene rules as isSupported; a scene with another prefix writes nothing.
        if ((scene == null) || scene?.trim().equals("null", ignoreCase = true) || scene?.trim()?.length!! <= 0) {
            return
        }
        if (scene!!.startsWith(LIVE)) {
            SPManager.getInstance().putUserIdBoolean("is_support_airdrop_live", isSupport)
        } else if (scene!!.startsWith(FAMILY)) {
            SPManager.getInstance().putUserIdBoolean("is_support_airdrop_family", isSupport)
        }
    }

    fun showGiftResult(obj: AirDrop) {
        if (obj.isSuccess()) {
            // The gift dialog is created once and reused, and each result replaces its AirDrop
            // before show.
            if (giftDialog == null) {
                if (context == null) {
                    return
                }
                giftDialog = AirDropGiftDialog(context!!)
            }
            giftDialog!!.setAirDrop(obj)
            giftDialog!!.show()
        } else {
            ServiceLocator.getFunctionRouter().showToast(obj.getError_reason())
        }

        // This runs for success and failure alike, clearing the flag and reporting
        // onCountdownFinished after any result.
        countingDown = false
        callback?.onCountdownFinished()
    }

    fun release() {
        MLog.d("airdrop_dev", "release")
        // The whole teardown is in one try, so an exception logs a warning and skips the remaining
        // steps.
        try {
            clearCountDown()

            airDropDialog?.cancel()
            giftDialog?.cancel()
            imageLoader.onDestroy()
            callback = null

            bigIconView?.apply {
                stopAnimation()
                if (parent is ViewGroup) {
                    (parent as ViewGroup).removeView(this)
                }
            }
            bigIconView = null
        } catch (e: Exception) {
            MLog.w(e.toString())
        }
    }

    fun showDialog() {
        if (context == null) {
            return
        }
        // The dialog is created even if the checks below then return without showing it.
        if (ObjectUtils.isNull(airDropDialog)) {
            airDropDialog = AirDropDialog(context!!)
        }

        airDropDialog?.apply {
            // Inside apply, these returns leave showDialog. A blank or "null" scene or sceneId, or
            // missing activities, means nothing is shown.
            if ((scene == null) || scene?.trim().equals("null", ignoreCase = true) || scene?.trim()?.length!! <= 0) {
                return
            }
            if ((sceneId == null) || sceneId?.trim().equals("null", ignoreCase = true) || sceneId?.trim()?.length!! <= 0) {
                return
            }
            if (!ObjectUtils.isNotNull(activities)) {
                return
            }
            // Dismissal is forwarded to the host through onDialogDismissed.
            setDismissListener(object : AirDropDialog.DismissListener{
                override fun onDismissed() {
                    callback?.onDialogDismissed()
                }
            })
            setData(scene!!, sceneId!!, activities!!)
            show()
        }
    }

    private fun showBigIcon(obj: AirDropActivities) {
        // The receive label is always updated first, even when no big icon is shown.
        setCanReceiveAirdrop(obj)
        if (TextUtils.isEmpty(obj.level_big_icon_svga_url) || !obj.isShow_big_icon) {
            return
        }

        var context = RuntimeData.getInstance().currentActivity
        // The overlay needs a usable current activity from RuntimeData; without one, the method
        // stops here.
        if (!Util.isActivityUseable(context)) return

        val svgaImageContainer = context.findViewById<View>(android.R.id.content) as ViewGroup
        if (bigIconView == null) {
            bigIconView = SVGAImageView(context)
            svgaImageContainer.addView(bigIconView)
        } else {
            // A reused view that an earlier finish detached is re-added to the new content view.
            if (ObjectUtils.isNull(bigIconView!!.parent)) {
                svgaImageContainer.addView(bigIconView)
            }
        }
        bigIconView?.apply {
            setCallback(svgaCallback)
            // One loop, so svgaCallback.onFinished detaches the view after a single play.
            setLoops(1)
            playUrl(obj.level_big_icon_svga_url, bigIconCallback)
        }
    }
    fun setActivities(activities: AirDropActivities?) {
        this.activities = activities
    }

    fun setScene(scene: String?) {
        this.scene = scene
    }

    fun setSceneId(sceneId: String?) {
        this.sceneId = sceneId
    }

    fun getView(): View {
        return view
    }

    fun setCallback(callback: AirDropCallback) {
        this.callback = callback
    }

    interface AirDropCallback {
        fun onAirdropReceived(scene: String, id: String, level: String) // 空投已领取
        fun onAirdropAvailable(activities: AirDropActivities) // 空投可领取
        fun onDialogDismissed() // 对话框关闭
        fun onCountdownFinished() // 倒计时结束
    }
}
