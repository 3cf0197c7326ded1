/*
 * A single lazily made instance holds the play list and the playing song; playMusic registers it
 * as an engine listener, so the engine's status reports drive the automatic advance. Setting
 * localMusics saves it to the preferences and tells the callback; getMusicFromSP reads it back,
 * giving an empty list when nothing was saved.
 */
package com.app.util

import app.rtc.AgoraStatusListener
import app.rtc.AudioMixingConfig
import app.rtc.RtcStats
import com.app.model.protocol.bean.LocalMusic
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import videoengine.VideoEngineManager

/**
 * The voice room's background music: the user's songs, kept in the preferences, played one at a
 * time through the RTC engine's audio mixing at the volume the user set; at a song's end the next
 * one plays (order cycle) or the same one again (single cycle). The engine's mixing states (status
 * 56: 710 playing, 711 paused, 713 stopped, 714 failed; reason 723: the song ended) come back
 * through agoraStatus and are told to the callback.
 */
class MusicManageUtil : AgoraStatusListener {

    /**
     * onAutoPlay and onMusicListChange have empty defaults, so an implementer must write only the
     * other four.
     */
    interface AudioStatusChange {
        fun onAutoPlay(currentIndex: Int) {}
        fun onMusicPlay(position: Int, duration: Int)
        fun onMusicPaused()
        fun onMusicStop(deleteMediaFlag: Boolean)
        fun onMusicError()
        fun onMusicListChange(list: MutableList<LocalMusic>?) {}
    }

    var callback: AudioStatusChange? = null
    /**
     * Only assigning a whole list saves it and notifies; changing the list's contents in place
     * does neither.
     */
    var localMusics: MutableList<LocalMusic> = ArrayList()
        set(value) {
            field = value
            putMusicToSP()
            callback?.onMusicListChange(value)
        }
    var playingMusic: LocalMusic? = null
        private set
    /**
     * -1 when nothing plays, or when the playing song's path is not in localMusics.
     */
    var playingMusicPosition = -1
        private set
    /** The mixing volume, 0 to 100. */
    var volume = 100
    /**
     * Holds the last mixing code the engine reported, which may be any code it sends, not only the
     * four named ones.
     */
    var currentState = STOPPED
        private set
    var currentReason = ""
        private set
    private var orderCycle = true

    fun isPlaying() = currentState == PLAYING

    fun isPaused() = currentState == PAUSED

    fun isOrderCycle() = orderCycle

    fun setOrderCycle() {
        orderCycle = true
    }

    fun setSingleCycle() {
        orderCycle = false
    }

    fun playMusic(music: LocalMusic) {
        playingMusic = music
        // Matched by path, so a different object with the same path still finds its place; -1 when
        // absent.
        playingMusicPosition = localMusics.indexOfFirst { it.path == music.path }
        val worker = VideoEngineManager.instance().worker
        // This registration is what lets agoraStatus see the end of the song.
        worker.addEventListener(MusicManageUtil::class.java, this)
        worker.startAudioMixing(AudioMixingConfig(music.path, 1))
        // volume has no setter of its own, so changing it alone reaches the engine only at the
        // next playMusic.
        worker.adjustAudioMixingVolume(volume)
    }

    fun pauseMusic() = VideoEngineManager.instance().worker.pauseAudioMixing()

    fun resumeMusic() = VideoEngineManager.instance().worker.resumeAudioMixing()

    fun stopMusic() {
        // With playingMusic cleared, any later stopped report goes to onMusicStop(true) instead of
        // advancing.
        playingMusic = null
        playingMusicPosition = -1
        VideoEngineManager.instance().worker.stopAudioMixing()
    }

    fun putMusicToSP() = SPManager.getInstance().putString(SP_KEY, Gson().toJson(localMusics))

    fun getMusicFromSP(): MutableList<LocalMusic> =
        SPManager.getInstance().getString(SP_KEY)?.let {
            Gson().fromJson<MutableList<LocalMusic>>(it, object : TypeToken<ArrayList<LocalMusic>>() {}.type)
        } ?: ArrayList()

    override fun agoraStatus(status: Int, code: Int, msg: String?) {
        // Only audio mixing reports (56) are handled; every other status is ignored.
        if (status != 56) return
        currentState = code
        currentReason = msg ?: ""
        when (code) {
            PLAYING -> VideoEngineManager.instance().worker.let {
                // Position and duration are read from the engine at the moment of the report.
                callback?.onMusicPlay(it.audioMixingCurrentPosition, it.audioMixingDuration)
            }
            PAUSED -> callback?.onMusicPaused()
            // Auto-advance needs the end reason, a song still set and a non-empty list; otherwise
            // the stop is passed on, true when stopMusic cleared the song.
            STOPPED -> if (currentReason == ENDED && playingMusic != null && localMusics.isNotEmpty()) {
                // Order cycle wraps: position 2 in a list of 3 goes to 0, and -1 goes to 0. Single
                // cycle clamps, so -1 replays the first song and a position past a shrunk list
                // replays the last.
                val next = if (orderCycle) (playingMusicPosition + 1) % localMusics.size
                else playingMusicPosition.coerceIn(0, localMusics.size - 1)
                // playMusic updates the position and registers again before the callback hears the
                // new index.
                playMusic(localMusics[next])
                callback?.onAutoPlay(next)
            } else {
                callback?.onMusicStop(playingMusic == null)
            }
            FAILED -> callback?.onMusicError()
        }
    }

    /**
     * Reports that carry stats are not used for the music.
     */
    override fun agoraStatus(status: Int, code: Int, msg: String?, stats: RtcStats?) {
    }

    companion object {
        private const val SP_KEY = "local_musics"
        private const val PLAYING = 710
        private const val PAUSED = 711
        private const val STOPPED = 713
        private const val FAILED = 714
        /**
         * The reason arrives as the msg text, so it is compared as a string.
         */
        private const val ENDED = "723"

        /**
         * One shared instance, made on first use; Kotlin's lazy is synchronized by default.
         */
        val instance by lazy { MusicManageUtil() }
    }
}
