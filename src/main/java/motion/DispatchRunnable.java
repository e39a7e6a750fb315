/*
 * Runs one deferred action chosen by an integer code, casting the stored target and argument to
 * the types that action needs and calling into them. A caller builds an instance with the code,
 * target and argument, then posts or runs it; run reads only the three final fields. The actions
 * cover view tagging, a font callback, media-player updates and messages, decoder and frame-size
 * events, lazy value collection, event delivery, list change animations and a few screen updates.
 * Any code outside 0 to 16 falls to the default branch, which sets an image.
 */
package motion;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.strictmode.Violation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.brinevo.android.mymedia.musicplayer.activities.TrackActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import playerutil.Platform;

import viewanim.ViewAnimation;
import viewanim.ViewAnimator;

import player.stub.CombinedTimeline;
import player.stub.MediaTimeline;
import player.stub.PlaybackState;
import player.stub.PlayerController;
import player.stub.PlayerInternal;
import player.stub.QueuedMessage;

import checks.NullChecks;
import callbacks.Completion;
import app.recycler.ListItemAnimator;
import app.recycler.ChangeAnimatorListener;
import app.recycler.ChangeViewAnimatorListener;

/**
 * Runs one of several deferred actions, selected by {@code type}, on a target and an argument.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run: values 0 through 16 each have their own case, and every other
     * value reaches the default branch.
     */
    public final int type;

    /**
     * Receiver of the action. run casts it to a type that depends on type, so a mismatched pair
     * fails with ClassCastException.
     */
    public final Object target;

    /**
     * Payload handed to the action. Some branches ignore it, and its expected type, like the
     * target's, is fixed by type.
     */
    public final Object argument;

    public DispatchRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Reused in case 0 as a loop index and in case 9 to carry the state read under the lock.
        int length;
        switch (this.type) {
            case 0:
                androidx.constraintlayout.motion.widget.c_2 tagConfig = (androidx.constraintlayout.motion.widget.c_2) this.target;
                View[] views = (View[]) this.argument;
                // A value of -1 in p or q skips that step; otherwise each is used as a view tag
                // key. When p is set, every view receives a System.nanoTime reading, taken per
                // view and boxed as a Long.
                if (tagConfig.p != -1) {
                    for (View view : views) {
                        view.setTag(tagConfig.p, Long.valueOf(System.nanoTime()));
                    }
                }
                // Clearing writes null under the q key for each view. Both steps can run in one
                // call, with tagging first and clearing second.
                if (tagConfig.q != -1) {
                    int viewCount = views.length;
                    length = 0;
                    while (length < viewCount) {
                        views[length].setTag(tagConfig.q, (Object) null);
                        length++;
                    }
                    return;
                }
                return;
            case 1:
                res.FontResources.FontCallback fontCallback = (res.FontResources.FontCallback) this.target;
                fontCallback.onFontLoaded((Typeface) this.argument);
                return;
            case 2:
                strictmode.StrictModeChecker.Policy policy = (strictmode.StrictModeChecker.Policy) this.target;
                Object obj = this.argument;
                strictmode.StrictModeChecker checker = strictmode.StrictModeChecker.INSTANCE;
                NullChecks.checkParameter(policy, "$policy");
                NullChecks.checkParameter((Violation) obj, "$violation");
                policy.getClass();
                throw null;
            case 3:
                tasks.TaskEntry taskEntry = (tasks.TaskEntry) this.target;
                taskEntry.getClass();
                new ArrayList<>(0);
                throw null;
            case 4:
                PlayerController controller = (PlayerController) this.target;
                PlayerInternal.PlaybackUpdate update = (PlayerInternal.PlaybackUpdate) this.argument;
                // Acknowledgements are counted down. With 3 pending and an update carrying 2,
                // pendingAcks becomes 1 and only the discontinuity and reason fields are merged;
                // the next update carrying 1 brings it to 0, and the state is applied.
                int pendingAcks = controller.pendingAcks - update.operationAcks;
                controller.pendingAcks = pendingAcks;
                // Discontinuity info is recorded even while acks are still pending, so it survives
                // until the update that reaches zero.
                if (update.positionDiscontinuity) {
                    controller.discontinuityReason = update.discontinuityReason;
                    controller.hasPendingDiscontinuity = true;
                }
                if (update.hasPlayWhenReadyChangeReason) {
                    controller.playWhenReadyReason = update.playWhenReadyChangeReason;
                }
                if (pendingAcks == 0) {
                    MediaTimeline timeline = update.playbackInfo.timeline;
                    // When the timeline goes from non-empty to empty, the masking index and
                    // position are reset to -1 and 0.
                    if (!controller.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        controller.maskingIndex = -1;
                        controller.maskingPositionMs = 0;
                    }
                    if (!timeline.isEmpty()) {
                        List timelines = Arrays.asList(((CombinedTimeline) timeline).timelines);
                        // The combined timeline must split into exactly one child per source
                        // holder. StateChecks.check receives that comparison, and each holder then
                        // takes the child at its own index.
                        playerutil.StateChecks.check(timelines.size() == controller.sourceHolders.size());
                        for (int i2 = 0; i2 < timelines.size(); i2++) {
                            ((PlayerController.SourceHolder) controller.sourceHolders.get(i2)).timeline = (MediaTimeline) timelines.get(i2);
                        }
                    }
                    long position = -9223372036854775807L;
                    boolean discontinuity;
                    if (controller.hasPendingDiscontinuity) {
                        // A discontinuity is reported only when the period changed or the new
                        // content position differs from the current position; otherwise position
                        // keeps its initial value.
                        discontinuity = !update.playbackInfo.periodId.equals(controller.playbackInfo.periodId) || update.playbackInfo.contentPositionUs != controller.playbackInfo.positionUs;
                        if (discontinuity) {
                            // For an empty timeline or an ad period, the content position is used
                            // as is. Otherwise the period is looked up into controller.period and
                            // its window offset is added, so content at 2,000,000 us with an
                            // offset of 500,000 us gives 2,500,000 us.
                            if (timeline.isEmpty() || update.playbackInfo.periodId.isAd()) {
                                position = update.playbackInfo.contentPositionUs;
                            } else {
                                PlaybackState playbackInfo = update.playbackInfo;
                                mediasource.PeriodId periodId = playbackInfo.periodId;
                                long contentPositionUs = playbackInfo.contentPositionUs;
                                timeline.getPeriodByUid(periodId.periodUid, controller.period);
                                position = contentPositionUs + controller.period.windowOffsetUs;
                            }
                        }
                    } else {
                        position = -9223372036854775807L;
                        discontinuity = false;
                    }
                    // The pending flag is cleared before the update is applied, so the next batch
                    // starts without it.
                    controller.hasPendingDiscontinuity = false;
                    controller.updatePlaybackInfo(update.playbackInfo, 1, controller.playWhenReadyReason, false, discontinuity, controller.discontinuityReason, position, -1);
                    return;
                }
                return;
            case 5:
                PlayerInternal playerInternal = (PlayerInternal) this.target;
                QueuedMessage message = (QueuedMessage) this.argument;
                playerInternal.getClass();
                try {
                    synchronized (message) {
                    }
                    try {
                        // The handler receives the message's type and payload. The finally block
                        // marks the message processed even when the handler throws.
                        message.target.handleMessage(message.type, message.payload);
                    } finally {
                        message.markAsProcessed(true);
                    }
                    return;
                } catch (ExoPlaybackException e) {
                    playerutil.PlayerLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
            case 6:
                com.google.android.exoplayer2.audio.a_2.a_3 audioEvents = (com.google.android.exoplayer2.audio.a_2.a_3) this.target;
                decoder.DecoderStats audioStats = (decoder.DecoderStats) this.argument;
                audioEvents.getClass();
                synchronized (audioStats) {
                }
                // The stats are handed to the object in the target's b field through q; case 7
                // does the same with an exception through C, on whichever thread runs this
                // runnable.
                com.google.android.exoplayer2.audio.a_2 audioListener = audioEvents.b;
                int audioApiLevel = Platform.apiLevel;
                audioListener.q(audioStats);
                return;
            case 7:
                com.google.android.exoplayer2.audio.a_2.a_3 errorEvents = (com.google.android.exoplayer2.audio.a_2.a_3) this.target;
                Exception exc = (Exception) this.argument;
                com.google.android.exoplayer2.audio.a_2 errorListener = errorEvents.b;
                int errorApiLevel = Platform.apiLevel;
                errorListener.C(exc);
                return;
            case 8:
                com.google.android.exoplayer2.source.hls.playlist.a_2.b_2 playlistLoader = (com.google.android.exoplayer2.source.hls.playlist.a_2.b_2) this.target;
                Uri uri = (Uri) this.argument;
                // i is set to false before b is called with the uri.
                playlistLoader.i = false;
                playlistLoader.b(uri);
                return;
            case 9:
                playerutil.StateMonitor monitor = (playerutil.StateMonitor) this.target;
                playerutil.StateMonitor.Listener stateListener = (playerutil.StateMonitor.Listener) this.argument;
                // The state is copied under the monitor's lock, and the listener is called after
                // the lock is released, so the callback never runs while holding it.
                synchronized (monitor.lock) {
                    length = monitor.state;
                }
                stateListener.onStateChanged(length);
                return;
            case 10:
                videoevents.VideoEventsListener.Dispatcher videoDispatcher = (videoevents.VideoEventsListener.Dispatcher) this.target;
                decoder.DecoderStats videoStats = (decoder.DecoderStats) this.argument;
                videoevents.VideoEventsListener videoListener = videoDispatcher.listener;
                int videoApiLevel = Platform.apiLevel;
                videoListener.onDecoderStats(videoStats);
                return;
            case 11:
                videoevents.VideoEventsListener.Dispatcher sizeDispatcher = (videoevents.VideoEventsListener.Dispatcher) this.target;
                videoevents.FrameSize frameSize = (videoevents.FrameSize) this.argument;
                videoevents.VideoEventsListener sizeListener = sizeDispatcher.listener;
                int sizeApiLevel = Platform.apiLevel;
                sizeListener.onFrameSize(frameSize);
                return;
            case 12:
                components.LazyValueSet valueSet = (components.LazyValueSet) this.target;
                providers.ValueProvider provider = (providers.ValueProvider) this.argument;
                Object value = provider;
                // Under the set's lock, while values is null the provider itself is queued in
                // pendingProviders. Once values exists, provider.get() is called immediately and
                // its result is added instead.
                synchronized (valueSet) {
                    Set set;
                    if (valueSet.values == null) {
                        set = valueSet.pendingProviders;
                    } else {
                        set = valueSet.values;
                        value = provider.get();
                    }
                    set.add(value);
                }
                return;
            case 13:
                ((events.EventReceiver) ((Map.Entry) this.target).getKey()).receive((events.AppEvent) this.argument);
                return;
            case 14:
                ListItemAnimator itemAnimator = (ListItemAnimator) this.target;
                final ArrayList arrayList = (ArrayList) this.argument;
                itemAnimator.getClass();
                // Each change pair animates its old and new views over changeDuration. The old
                // view slides by the change offset and fades to 0, so fromX 10 and toX 40 give a
                // translationX of 30. The new view returns to translation 0 and fades to 1.
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    final ListItemAnimator.ChangeInfo changeInfo = (ListItemAnimator.ChangeInfo) it.next();
                    RecyclerView.ViewHolder oldHolder = changeInfo.oldHolder;
                    View newView = null;
                    View oldView = oldHolder == null ? null : oldHolder.itemView;
                    RecyclerView.ViewHolder newHolder = changeInfo.newHolder;
                    if (newHolder != null) {
                        newView = newHolder.itemView;
                    }
                    if (oldView != null) {
                        ViewAnimator oldAnimation = ViewAnimation.animate(oldView);
                        oldAnimation.setDuration(itemAnimator.changeDuration);
                        // Each holder is added to runningChanges before its animation starts. The
                        // listeners built with the animator and change info handle the end of each
                        // animation.
                        itemAnimator.runningChanges.add(changeInfo.oldHolder);
                        oldAnimation.translationX(((float) (changeInfo.toX - changeInfo.fromX)));
                        oldAnimation.translationY(((float) (changeInfo.toY - changeInfo.fromY)));
                        oldAnimation.alpha(0.0f);
                        oldAnimation.setListener(new ChangeAnimatorListener(itemAnimator, changeInfo, oldAnimation));
                        oldAnimation.start();
                    }
                    if (newView != null) {
                        final ViewAnimator newAnimation = ViewAnimation.animate(newView);
                        itemAnimator.runningChanges.add(changeInfo.newHolder);
                        newAnimation.translationX(0.0f);
                        newAnimation.translationY(0.0f);
                        newAnimation.setDuration(itemAnimator.changeDuration);
                        newAnimation.alpha(1.0f);
                        newAnimation.setListener(new ChangeViewAnimatorListener(itemAnimator, changeInfo, newAnimation, newView));
                        newAnimation.start();
                    }
                }
                // After all its animations have started, the batch list is emptied and removed
                // from pendingChangeLists.
                arrayList.clear();
                itemAnimator.pendingChangeLists.remove(arrayList);
                return;
            case 15:
                favorites.FavoritesScreen screen = (favorites.FavoritesScreen) this.target;
                Completion completion = (Completion) this.argument;
                NullChecks.checkParameter(screen, "this$0");
                NullChecks.checkParameter(completion, "$completion");
                // The screen refreshes before the completion callback runs.
                screen.refresh();
                completion.invoke();
                return;
            case 16:
                details.DetailsDialog dialog = (details.DetailsDialog) this.target;
                float[] latLon = (float[]) this.argument;
                NullChecks.checkParameter(dialog, "this$0");
                NullChecks.checkParameter(latLon, "$latLon");
                // Formats the pair as "first, second" using the float string form, so {12.5, 3.25}
                // becomes "12.5, 3.25". Only indices 0 and 1 are read, so the array needs at least
                // two entries.
                StringBuilder sb = new StringBuilder();
                sb.append(latLon[0]);
                sb.append(", ");
                sb.append(latLon[1]);
                dialog.addItem(com.axmobileapps.boltbrowser.R.string.gps_coordinates, 0, sb.toString());
                return;
            default:
                // Reached for any type not matched above; the drawable is shown in the next-track
                // image view found through findCachedViewById.
                TrackActivity trackActivity = (TrackActivity) this.target;
                Drawable drawable = (Drawable) this.argument;
                NullChecks.checkParameter(trackActivity, "this$0");
                NullChecks.checkParameter(drawable, "$resource");
                ((ImageView) trackActivity.findCachedViewById(com.axmobileapps.boltbrowser.R.id.next_track_image)).setImageDrawable(drawable);
                return;
        }
    }
}
