package com.brinevo.android.mymedia.musicplayer.services

import android.app.Service
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.audiofx.Equalizer
import android.os.IBinder
import com.google.gson.Gson
import events.TrackChangedEvent
import events.TrackStateChangedEvent
import media.Track
import music.MusicHelper
import org.greenrobot.eventbus.EventBus

/**
 * Plays the music queue in the background with a MediaPlayer. The queue comes from MusicHelper's
 * store; INIT_QUEUE restores the saved queue and current track without playing. Track and play
 * state changes are posted on EventBus.getDefault().
 */
class MusicService : Service(), MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener {

    companion object {
        const val ACTION_INIT_QUEUE = "com.brinevo.android.mymedia.action.INIT_QUEUE"
        const val ACTION_PLAY_TRACK = "com.brinevo.android.mymedia.action.PLAY_TRACK"
        const val ACTION_PLAYPAUSE = "com.brinevo.android.mymedia.action.PLAYPAUSE"
        const val ACTION_NEXT = "com.brinevo.android.mymedia.action.NEXT"
        const val ACTION_PREVIOUS = "com.brinevo.android.mymedia.action.PREVIOUS"
        const val ACTION_SET_PROGRESS = "com.brinevo.android.mymedia.action.SET_PROGRESS"
        const val ACTION_EQUALIZER = "com.brinevo.android.mymedia.action.EQUALIZER"
        const val ACTION_FINISH = "com.brinevo.android.mymedia.action.FINISH"
        const val EXTRA_TRACK = "track"
        const val EXTRA_PROGRESS = "progress"

        /** The track being played or paused; null when nothing is loaded. */
        @JvmField
        var currentTrack: Track? = null

        @JvmField
        var instance: MusicService? = null

        @JvmStatic
        fun isPlaying(): Boolean = instance?.playing == true
    }

    @JvmField
    var queue: ArrayList<Track> = ArrayList()

    @JvmField
    var currentIndex = -1

    @JvmField
    var player: MediaPlayer? = null

    @JvmField
    var playing = false

    private var prepared = false
    private var playWhenPrepared = false
    private var startPositionMs = 0
    private var equalizer: Equalizer? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_INIT_QUEUE -> restoreQueue()
            ACTION_PLAY_TRACK -> {
                val json = intent.getStringExtra(EXTRA_TRACK)
                val track = if (json == null) currentTrack else Gson().fromJson(json, Track::class.java)
                if (track != null) {
                    playTrack(track)
                }
            }
            ACTION_PLAYPAUSE -> playPause()
            ACTION_NEXT -> skip(1)
            ACTION_PREVIOUS -> skip(-1)
            ACTION_SET_PROGRESS -> seekTo(intent.getIntExtra(EXTRA_PROGRESS, 0) * 1000)
            ACTION_EQUALIZER -> applyEqualizer()
            ACTION_FINISH -> {
                stopPlayer()
                stopSelf()
            }
        }
        return START_NOT_STICKY
    }

    /** Loads the saved queue and its current track, ready to play from the saved position. */
    fun restoreQueue() {
        queue = MusicHelper.loadQueue(this)
        val current = MusicHelper.getCurrentItem(this)
        var index = queue.indexOfFirst { it.id == current?.trackId }
        if (index < 0 && queue.isNotEmpty()) {
            index = 0
        }
        if (index >= 0) {
            setTrack(index, false, if (queue[index].id == current?.trackId) current.lastPosition else 0)
        }
    }

    /** Plays track within the stored queue; a track not in the queue is queued alone. */
    fun playTrack(track: Track) {
        queue = MusicHelper.loadQueue(this)
        var index = queue.indexOfFirst { it.path == track.path }
        if (index < 0) {
            queue = arrayListOf(track)
            MusicHelper.saveQueue(this, queue)
            index = 0
        }
        setTrack(index, true, 0)
    }

    fun playPause() {
        val mediaPlayer = player
        if (mediaPlayer == null || !prepared) {
            if (mediaPlayer == null && currentIndex >= 0) {
                setTrack(currentIndex, true, startPositionMs)
            } else {
                playWhenPrepared = !playWhenPrepared
            }
            return
        }
        if (playing) {
            mediaPlayer.pause()
            setPlaying(false)
            saveState()
        } else {
            mediaPlayer.start()
            setPlaying(true)
        }
    }

    /** Moves by step through the queue, wrapping at both ends, and plays. */
    fun skip(step: Int) {
        if (queue.isEmpty()) {
            return
        }
        val size = queue.size
        val from = if (currentIndex < 0) 0 else currentIndex
        setTrack(((from + step) % size + size) % size, true, 0)
    }

    fun seekTo(positionMs: Int) {
        val mediaPlayer = player
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(positionMs)
        } else {
            startPositionMs = positionMs
        }
    }

    /** Current position in milliseconds. */
    fun getPosition(): Int {
        val mediaPlayer = player
        return if (mediaPlayer != null && prepared) mediaPlayer.currentPosition else startPositionMs
    }

    fun getAudioSessionId(): Int = player?.audioSessionId ?: 0

    private fun setTrack(index: Int, play: Boolean, positionMs: Int) {
        releasePlayer()
        currentIndex = index
        val track = queue[index]
        currentTrack = track
        startPositionMs = positionMs
        playWhenPrepared = play
        MusicHelper.saveCurrent(this, track, positionMs)
        EventBus.getDefault().post(TrackChangedEvent(track))
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mediaPlayer.setOnPreparedListener(this)
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnErrorListener(this)
        try {
            mediaPlayer.setDataSource(track.path)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            releasePlayer()
            setPlaying(false)
            return
        }
        applyEqualizer()
    }

    override fun onPrepared(mp: MediaPlayer) {
        prepared = true
        if (startPositionMs > 0) {
            mp.seekTo(startPositionMs)
        }
        if (playWhenPrepared) {
            mp.start()
            setPlaying(true)
        } else {
            setPlaying(false)
        }
    }

    override fun onCompletion(mp: MediaPlayer) {
        skip(1)
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        releasePlayer()
        setPlaying(false)
        return true
    }

    /** Applies the equalizer settings saved by EqualizerActivity to this player's session. */
    fun applyEqualizer() {
        val session = getAudioSessionId()
        if (session == 0) {
            return
        }
        try {
            if (equalizer == null) {
                equalizer = Equalizer(0, session)
            }
            EqualizerSettings.apply(this, equalizer!!)
        } catch (e: Exception) {
            equalizer = null
        }
    }

    private fun setPlaying(isPlaying: Boolean) {
        playing = isPlaying
        EventBus.getDefault().post(TrackStateChangedEvent(isPlaying))
    }

    private fun saveState() {
        MusicHelper.saveCurrent(this, currentTrack, getPosition())
    }

    private fun releasePlayer() {
        equalizer?.release()
        equalizer = null
        player?.release()
        player = null
        prepared = false
    }

    private fun stopPlayer() {
        if (player != null) {
            saveState()
        }
        releasePlayer()
        if (playing) {
            setPlaying(false)
        }
    }

    override fun onDestroy() {
        stopPlayer()
        instance = null
        super.onDestroy()
    }
}
