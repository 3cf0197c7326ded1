package callback

import com.app.model.protocol.AirDropListP

/**
 * Told of a page of airdrop records; nothing by default.
 */
interface AirDropListCallback {
    /**
     * The body is empty, so implementers may leave it out.
     */
    fun onAirDropListResult(obj: AirDropListP) {}
}
