/*
 * Keeps the queue, the current index and one MediaPlayer, driven only by intents handled in
 * onStartCommand. Every track change goes through setTrack, which releases the old player, saves
 * the current item, posts TrackChangedEvent and prepares a new player asynchronously; onPrepared
 * then seeks and starts as playWhenPrepared says. Every play-state change goes through setPlaying,
 * which handles audio focus, the notification and TrackStateChangedEvent. The static instance is
 * set in onCreate and cleared in onDestroy, so screens can read the state without binding.
 */
package com.brinevo.android.mymedia.musicplayer.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.axmobileapps.boltbrowser.R
import com.brinevo.android.mymedia.musicplayer.activities.TrackActivity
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
 * state changes are posted on EventBus.getDefault(). While it plays it runs in the foreground with a
 * notification (previous, play/pause, next), so playback goes on in the background.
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
        const val NOTIFICATION_CHANNEL = "music_playback"
        /**
         * Shared by startForeground and notify, so the paused notification replaces the foreground
         * one.
         */
        const val NOTIFICATION_ID = 42

        /** The track being played or paused; null when nothing is loaded. */
        @JvmField
        var currentTrack: Track? = null

        /**
         * Null before onCreate and after onDestroy; TrackActivity reads the position through it.
         */
        @JvmField
        var instance: MusicService? = null

        @JvmStatic
        fun isPlaying(): Boolean = instance?.playing == true
    }

    /**
     * Replaced by a fresh load from the store in restoreQueue, reloadQueue and playTrack.
     */
    @JvmField
    var queue: ArrayList<Track> = ArrayList()

    /**
     * -1 until a track is set; playPause restores the saved queue while it is negative.
     */
    @JvmField
    var currentIndex = -1

    @JvmField
    var player: MediaPlayer? = null

    @JvmField
    var playing = false

    /**
     * True only between onPrepared and releasePlayer; seeking and reading the position wait for it
     * because a MediaPlayer rejects them before preparation.
     */
    private var prepared = false
    /**
     * Whether onPrepared starts playback; playPause toggles it while the player is preparing.
     */
    private var playWhenPrepared = false
    /**
     * Where onPrepared seeks to, and the position getPosition reports while no prepared player
     * exists.
     */
    private var startPositionMs = 0
    /**
     * Bound to the current player's audio session and released with it.
     */
    private var equalizer: Equalizer? = null

    /** A call or another player takes the audio: pause (or play quieter while it only ducks). */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { change ->
        when (change) {
            // Both losses pause through playPause, which also saves the position; AUDIOFOCUS_GAIN
            // below only restores the volume and does not restart playback.
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (playing) playPause()
            // Ducking plays at 30% volume on both channels.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> player?.setVolume(0.3f, 0.3f)
            AudioManager.AUDIOFOCUS_GAIN -> player?.setVolume(1f, 1f)
        }
    }

    /**
     * Returns null, so the service can only be started, never bound.
     */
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
                // Without the extra the current track is played again from the start.
                val track = if (json == null) currentTrack else Gson().fromJson(json, Track::class.java)
                if (track != null) {
                    playTrack(track)
                }
            }
            ACTION_PLAYPAUSE -> playPause()
            ACTION_NEXT -> skip(1)
            ACTION_PREVIOUS -> skip(-1)
            // The seek bar sends seconds: 83 becomes 83000 ms.
            ACTION_SET_PROGRESS -> seekTo(intent.getIntExtra(EXTRA_PROGRESS, 0) * 1000)
            ACTION_EQUALIZER -> applyEqualizer()
            // Sent by the notification's delete intent when a paused notification is swiped away.
            ACTION_FINISH -> {
                stopPlayer()
                stopSelf()
            }
        }
        // The system does not restart the service after killing it; the next intent starts it
        // fresh.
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
            // The id check is repeated so the fallback to index 0 never takes another track's
            // saved position.
            setTrack(index, false, if (queue[index].id == current?.trackId) current.lastPosition else 0)
        }
    }

    /** Takes the stored queue again (its order changed), keeping the current track. */
    fun reloadQueue() {
        queue = MusicHelper.loadQueue(this)
        // Matched by path; -1 when the current track is no longer in the queue.
        currentIndex = queue.indexOfFirst { it.path == currentTrack?.path }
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

    /**
     * Has three cases: no player after a stop or error, a player still preparing, and a prepared
     * player that is simply paused or resumed.
     */
    fun playPause() {
        // Nothing loaded yet (the service was just started): take the saved queue first.
        if (currentIndex < 0) {
            restoreQueue()
        }
        val mediaPlayer = player
        if (mediaPlayer == null || !prepared) {
            // With no player, the current track is set up again and played from the kept position.
            // While preparing, the flag is toggled so a second tap cancels the pending start; with
            // an empty queue the toggle has no effect, because setTrack sets the flag anew.
            if (mediaPlayer == null && currentIndex >= 0) {
                setTrack(currentIndex, true, startPositionMs)
            } else {
                playWhenPrepared = !playWhenPrepared
            }
            return
        }
        if (playing) {
            // Pausing saves the position so a later restore resumes there.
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
        // Nothing loaded counts as index 0: next plays index 1, previous the last track.
        val from = if (currentIndex < 0) 0 else currentIndex
        // Kotlin's % keeps the sign, hence adding size. Example with 5 tracks: from 0 by -1 gives
        // ((-1 % 5) + 5) % 5 = 4; from 4 by 1 gives 0.
        setTrack(((from + step) % size + size) % size, true, 0)
    }

    fun seekTo(positionMs: Int) {
        val mediaPlayer = player
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(positionMs)
        } else {
            // Kept for onPrepared to seek to, or for the next playPause to start from.
            startPositionMs = positionMs
        }
    }

    /** Current position in milliseconds. */
    fun getPosition(): Int {
        val mediaPlayer = player
        return if (mediaPlayer != null && prepared) mediaPlayer.currentPosition else startPositionMs
    }

    /**
     * 0 when there is no player; applyEqualizer treats 0 as no session.
     */
    fun getAudioSessionId(): Int = player?.audioSessionId ?: 0

    /**
     * index must be within queue; every caller derives it from the current queue.
     */
    private fun setTrack(index: Int, play: Boolean, positionMs: Int) {
        // Released first so the old player and its equalizer are freed before a new session is
        // made.
        releasePlayer()
        currentIndex = index
        val track = queue[index]
        currentTrack = track
        startPositionMs = positionMs
        playWhenPrepared = play
        MusicHelper.saveCurrent(this, track, positionMs)
        // Posted before preparation so screens switch at once, even if preparation later fails.
        EventBus.getDefault().post(TrackChangedEvent(track))
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mediaPlayer.setOnPreparedListener(this)
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnErrorListener(this)
        try {
            mediaPlayer.setDataSource(track.path)
            // Returns at once; onPrepared or onError follows on its own.
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            // A path that cannot be opened leaves no player, but currentIndex stays, so the next
            // playPause retries through setTrack.
            releasePlayer()
            setPlaying(false)
            return
        }
        // Binds a new equalizer to this player's session, since releasePlayer freed the old one.
        applyEqualizer()
    }

    override fun onPrepared(mp: MediaPlayer) {
        prepared = true
        if (startPositionMs > 0) {
            // The seek comes before start so playback begins at the saved position.
            mp.seekTo(startPositionMs)
        }
        if (playWhenPrepared) {
            mp.start()
            setPlaying(true)
        } else {
            // A paused restore still goes through setPlaying, which shows the paused notification.
            setPlaying(false)
        }
    }

    override fun onCompletion(mp: MediaPlayer) {
        // At the last track skip wraps to the first, so the queue repeats.
        skip(1)
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        releasePlayer()
        setPlaying(false)
        // Returning true marks the error handled, so the MediaPlayer does not also call
        // onCompletion.
        return true
    }

    /** Applies the equalizer settings saved by EqualizerActivity to this player's session. */
    fun applyEqualizer() {
        // Also runs on ACTION_EQUALIZER after the settings change, reusing the existing Equalizer
        // at priority 0.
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
            // Creating or applying can throw when the effect is not available; the field is
            // dropped so the next call tries again.
            equalizer = null
        }
    }

    private fun setPlaying(isPlaying: Boolean) {
        playing = isPlaying
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        if (isPlaying) {
            // Focus is requested whenever playback starts and abandoned whenever it stops, so the
            // focus listener only reacts while playing.
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        } else {
            audioManager.abandonAudioFocus(focusListener)
        }
        updateNotification()
        EventBus.getDefault().post(TrackStateChangedEvent(isPlaying))
    }

    /**
     * Each action gets its own request code, 1 to 4; FLAG_IMMUTABLE is required for PendingIntents
     * on recent Android versions.
     */
    private fun actionIntent(action: String, requestCode: Int): PendingIntent =
        PendingIntent.getService(this, requestCode, Intent(this, MusicService::class.java).setAction(action),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /** Shows the current track in the foreground notification while playing; paused, it may be swiped away. */
    private fun updateNotification() {
        // No notification while no track is loaded.
        val track = currentTrack ?: return
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing channel again has no effect, so this runs on every update.
            manager.createNotificationChannel(NotificationChannel(NOTIFICATION_CHANNEL,
                getString(R.string.music_playback_channel), NotificationManager.IMPORTANCE_LOW))
        }
        // Opens TrackActivity without extras, so it shows the current track.
        val open = PendingIntent.getActivity(this, 0, Intent(this, TrackActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL)
            .setSmallIcon(if (playing) android.R.drawable.ic_media_play else android.R.drawable.ic_media_pause)
            .setContentTitle(track.title)
            .setContentText(track.artist ?: "")
            .setContentIntent(open)
            .setDeleteIntent(actionIntent(ACTION_FINISH, 4))
            .setOngoing(playing)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .addAction(android.R.drawable.ic_media_previous, getString(R.string.music_previous), actionIntent(ACTION_PREVIOUS, 1))
            .addAction(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play,
                getString(if (playing) R.string.music_pause else R.string.music_play), actionIntent(ACTION_PLAYPAUSE, 2))
            .addAction(android.R.drawable.ic_media_next, getString(R.string.music_next), actionIntent(ACTION_NEXT, 3))
            .build()
        try {
            if (playing) {
                // Keeps the process in the foreground while playing.
                startForeground(NOTIFICATION_ID, notification)
            } else {
                // false keeps the notification; notify then redraws it under the same id as a
                // plain, dismissible one.
                stopForeground(false)
                manager.notify(NOTIFICATION_ID, notification)
            }
        } catch (e: Exception) {
            // Without the foreground permission the music still plays while the app is shown.
        }
    }

    private fun saveState() {
        // Stores the position in milliseconds, as restoreQueue reads it back.
        MusicHelper.saveCurrent(this, currentTrack, getPosition())
    }

    private fun releasePlayer() {
        // The equalizer is released before the player whose session it is attached to.
        equalizer?.release()
        equalizer = null
        player?.release()
        player = null
        prepared = false
    }

    private fun stopPlayer() {
        // Saves only when a player existed, so stopping with nothing loaded leaves the saved item
        // alone.
        if (player != null) {
            saveState()
        }
        releasePlayer()
        // setPlaying only runs on a real change, avoiding a needless notification and event.
        if (playing) {
            setPlaying(false)
        }
    }

    override fun onDestroy() {
        stopPlayer()
        // true also removes the notification.
        stopForeground(true)
        instance = null
        super.onDestroy()
    }
}
