/*
 * Full-screen, cancellable dialog that shows the outcome of an airdrop gift: the gift image or
 * SVGA animation, the gift name and an optional reward tip. The caller passes an AirDrop to
 * setAirDrop and then calls show. Show first runs the base dialog's show, so the views exist, and
 * then fills them from that object. The only listener installed, in initViews, is on the close
 * button.
 */
package t.fasdf.dasd.asd.adfsfasdf.airdrop

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import callback.AirDropListCallback
import com.braletia.shape.AnsenTextView
import com.app.dialog.BaseDialog
import com.app.model.protocol.AirDropListP
import com.app.model.protocol.bean.AirDrop
import com.app.svga.SVGAImageView
import app.ui.ImageLoader
import utils.ViewUtils
import java.util.Locale

class AirDropGiftDialog(context: Context) : BaseDialog(context, width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.MATCH_PARENT),
    AirDropListCallback {
    /**
     * Built with the gift default mipmap resource and used for gift images that are not SVGA.
     */
    private lateinit var imageLoader: ImageLoader
    /**
     * Holds no value until setAirDrop is called, so setAirDrop must run before show; show reads
     * this field unconditionally.
     */
    private lateinit var airDrop: AirDrop

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        imageLoader = ImageLoader(R.mipmap.icon_gift_default)
    }

    override fun getLayoutId() = R.layout.dialog_air_drop_gift

    override fun onCreated() {
        super.onCreated()
    }

    override fun onAirDropListResult(obj: AirDropListP) {
        super.onAirDropListResult(obj)
    }

    /**
     * Dismisses only for iv_close; a click from any other id does nothing.
     */
    private val closeClickListener: View.OnClickListener =
        object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.iv_close -> dismiss()
                else -> {}
            }
        }
    }

    override fun initViews() {
        super.initViews()

        setClickListener(
            (findViewById(R.id.iv_close)), closeClickListener
        )

    }

    /**
     * The views are filled after super.show(), and again on every show, so a reused dialog shows
     * the AirDrop that was set most recently.
     */
    override fun show() {
        super.show()
        val svgaImg = (findViewById<View>(R.id.iv_gift) as SVGAImageView)
        if (!TextUtils.isEmpty(airDrop.image_url)) {
            // Case-insensitive substring test, so a URL such as "gift.SVGA" plays as an animation,
            // while a .png URL goes to imageLoader; an empty URL leaves the image view untouched.
            val isSvg = airDrop.image_url.lowercase(Locale.getDefault()).contains(".svga")
            if (isSvg) {
                svgaImg.playUrl(airDrop.image_url, null)
            } else {
                imageLoader.loadImageDefault(airDrop.image_url, svgaImg)
            }
        }
        (findViewById<View>(R.id.tv_title) as TextView).text = airDrop.name

        (findViewById<View>(R.id.tv_tip) as AnsenTextView).apply {
            // The tip is hidden only when both colour and text are empty; an empty colour leaves
            // the tip's background as it is.
            if (airDrop.bgcolor.isNullOrEmpty() && airDrop.reward_text.isNullOrEmpty()) {
                ViewUtils.gone(this)
            } else {
                ViewUtils.visible(this)
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so bgcolor must be a valid colour such as "#FF8800".
                if (!airDrop.bgcolor.isNullOrEmpty()) setSolidColor(Color.parseColor(airDrop.bgcolor))
                this.setText(airDrop.reward_text)
            }
        }

    }

    fun setAirDrop(airDrop: AirDrop) {
        this.airDrop = airDrop
    }
}
