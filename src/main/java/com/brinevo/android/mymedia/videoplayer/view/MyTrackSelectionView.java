/*
 * Shows a choosable list of one renderer's tracks for an ExoPlayer DefaultTrackSelector: a "none"
 * row, an "auto" row, then one row per track. updateViews reads the selector's mapped track info
 * and parameters for rendererIndex, rebuilds the track rows and loads the pending choice into
 * trackGroups, isDisabled and override. updateViewStates then sets each row's check mark from that
 * pending state. Clicks only change isDisabled and override and then recheck the rows.
 * trackSelector and rendererIndex must be set before updateViews runs, or every row stays
 * disabled.
 */
package com.brinevo.android.mymedia.videoplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.axmobileapps.boltbrowser.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;
import com.google.android.exoplayer2.ui.TrackNameProvider;

import java.util.Arrays;

/**
 * The player's quality dialog: one row per track of a renderer, plus "none" and "auto". The
 * choice is kept in isDisabled/override until the dialog's OK applies it to trackSelector.
 */
public class MyTrackSelectionView extends LinearLayout implements View.OnClickListener {
    /** Bitrate of the playing video format, shown on the "auto" row. */
    public static long bitrate;

    /**
     * Resolved once from the theme's selectableItemBackground, or 0 if the theme lacks it.
     */
    public final int selectableItemBackgroundResourceId;
    public final LayoutInflater inflater;
    public final CheckedTextView disableView;
    public final CheckedTextView defaultView;
    public final TrackNameProvider trackNameProvider;
    /**
     * When true, groups that can adapt get multiple-choice rows, and a click inside the override's
     * group adds or removes a track instead of replacing the override.
     */
    public boolean allowAdaptiveSelections;
    /**
     * Indexed [groupIndex][trackIndex] in the same order as trackGroups; null until updateViews
     * first finds mapped tracks.
     */
    public CheckedTextView[][] trackViews;

    public DefaultTrackSelector trackSelector;
    public int rendererIndex;
    public TrackGroupArray trackGroups;
    public boolean isDisabled;
    public DefaultTrackSelector.SelectionOverride override;

    public MyTrackSelectionView(Context context) {
        this(context, null);
    }

    public MyTrackSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray attributeArray = context.getTheme()
                .obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        selectableItemBackgroundResourceId = attributeArray.getResourceId(0, 0);
        // A TypedArray has to be recycled once it has been read.
        attributeArray.recycle();
        inflater = LayoutInflater.from(context);
        trackNameProvider = new DefaultTrackNameProvider(getResources());

        disableView = (CheckedTextView) inflater.inflate(android.R.layout.simple_list_item_single_choice, this, false);
        disableView.setBackgroundResource(selectableItemBackgroundResourceId);
        disableView.setText(R.string.exo_track_selection_none);
        // Stays disabled until updateViews finds mapped track info.
        disableView.setEnabled(false);
        disableView.setOnClickListener(this);
        addView(disableView);

        defaultView = (CheckedTextView) inflater.inflate(android.R.layout.simple_list_item_single_choice, this, false);
        defaultView.setBackgroundResource(selectableItemBackgroundResourceId);
        defaultView.setEnabled(false);
        defaultView.setOnClickListener(this);
        addView(defaultView);
    }

    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
        // Rebuilds only when the value really changes, because updateViews inflates every row
        // again.
        if (this.allowAdaptiveSelections != allowAdaptiveSelections) {
            this.allowAdaptiveSelections = allowAdaptiveSelections;
            updateViews();
        }
    }

    public void setShowDisableOption(boolean showDisableOption) {
        disableView.setVisibility(showDisableOption ? View.VISIBLE : View.GONE);
    }

    /** Rebuilds the rows from trackSelector's current tracks for rendererIndex. */
    public void updateViews() {
        // Children 0 and 1 are disableView and defaultView from the constructor, so every child
        // from index 2 on is a track row; removing from the end keeps the lower indices valid.
        for (int i = getChildCount() - 1; i >= 2; i--) {
            removeViewAt(i);
        }
        String auto = getResources().getString(R.string.exo_track_selection_auto);
        // Integer division: a bitrate of 2500000 shows as "(2500 kbps)"; at 0 or below only the
        // plain label appears.
        defaultView.setText(bitrate > 0 ? auto + " (" + (bitrate / 1000) + " kbps)" : auto);
        MappingTrackSelector.MappedTrackInfo trackInfo =
                trackSelector == null ? null : trackSelector.getCurrentMappedTrackInfo();
        // Without a selector or mapped track info there is nothing to choose, so both fixed rows
        // are disabled and no track rows are built.
        if (trackSelector == null || trackInfo == null) {
            disableView.setEnabled(false);
            defaultView.setEnabled(false);
            return;
        }
        disableView.setEnabled(true);
        defaultView.setEnabled(true);

        trackGroups = trackInfo.getTrackGroups(rendererIndex);
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        // Reloads the pending choice from the selector's current parameters, which discards any
        // clicks not yet applied.
        isDisabled = parameters.getRendererDisabled(rendererIndex);
        override = parameters.getSelectionOverride(rendererIndex, trackGroups);

        trackViews = new CheckedTextView[trackGroups.length][];
        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
            TrackGroup group = trackGroups.get(groupIndex);
            // Checkbox rows appear only where adaptation is allowed, the group has several tracks
            // and the renderer does not report ADAPTIVE_NOT_SUPPORTED; a one-track group always
            // gets a radio row.
            boolean enableAdaptiveSelections = allowAdaptiveSelections && group.length > 1
                    && trackInfo.getAdaptiveSupport(rendererIndex, groupIndex, false)
                    != RendererCapabilities.ADAPTIVE_NOT_SUPPORTED;
            trackViews[groupIndex] = new CheckedTextView[group.length];
            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                int layout = enableAdaptiveSelections
                        ? android.R.layout.simple_list_item_multiple_choice
                        : android.R.layout.simple_list_item_single_choice;
                CheckedTextView trackView = (CheckedTextView) inflater.inflate(layout, this, false);
                trackView.setBackgroundResource(selectableItemBackgroundResourceId);
                trackView.setText(trackNameProvider.getTrackName(group.getFormat(trackIndex)));
                // Only handled formats get the (group, track) tag and a click listener. Other rows
                // are disabled and untagged, so onTrackViewClicked only receives tagged rows.
                if (trackInfo.getTrackSupport(rendererIndex, groupIndex, trackIndex) == C.FORMAT_HANDLED) {
                    trackView.setFocusable(true);
                    trackView.setTag(Pair.create(groupIndex, trackIndex));
                    trackView.setOnClickListener(this);
                } else {
                    trackView.setFocusable(false);
                    trackView.setEnabled(false);
                }
                trackViews[groupIndex][trackIndex] = trackView;
                addView(trackView);
            }
        }
        updateViewStates();
    }

    public void updateViewStates() {
        disableView.setChecked(isDisabled);
        // At most one of "none" and "auto" is checked, and "auto" only when nothing is disabled or
        // overridden.
        defaultView.setChecked(!isDisabled && override == null);
        // No track rows before the player has mapped its tracks.
        for (int i = 0; trackViews != null && i < trackViews.length; i++) {
            for (int j = 0; j < trackViews[i].length; j++) {
                // A track row is checked only when the override targets its group and lists its
                // index.
                trackViews[i][j].setChecked(override != null && override.groupIndex == i && override.containsTrack(j));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == disableView) {
            isDisabled = true;
            override = null;
        } else if (view == defaultView) {
            isDisabled = false;
            override = null;
        } else {
            onTrackViewClicked(view);
        }
        // Every click path changes only the pending state, so the check marks are refreshed from
        // that state here.
        updateViewStates();
    }

    /**
     * Reads the row's check mark before updateViewStates runs, so isChecked reflects the state
     * before this click.
     */
    public void onTrackViewClicked(View view) {
        isDisabled = false;
        @SuppressWarnings("unchecked")
        Pair<Integer, Integer> tag = (Pair<Integer, Integer>) view.getTag();
        int groupIndex = tag.first;
        int trackIndex = tag.second;
        // Starts a one-track override when there is none, when the click is in another group, or
        // when adaptive choice is off; an override of (1, [0]) followed by a click on group 0
        // track 2 gives (0, [2]).
        if (override == null || override.groupIndex != groupIndex || !allowAdaptiveSelections) {
            override = new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
        } else if (((CheckedTextView) view).isChecked()) {
            // Unchecking the last track of an adaptive selection disables the renderer.
            if (override.length == 1) {
                override = null;
                isDisabled = true;
            } else {
                // Copies every track except the clicked one: tracks [0, 2, 3] and a click on 2
                // give [0, 3].
                int[] tracks = new int[override.length - 1];
                int k = 0;
                for (int track : override.tracks) {
                    if (track != trackIndex) {
                        tracks[k++] = track;
                    }
                }
                override = new DefaultTrackSelector.SelectionOverride(groupIndex, tracks);
            }
        } else {
            // Appends the newly checked track: [0, 2] and a click on 1 give [0, 2, 1].
            int[] tracks = Arrays.copyOf(override.tracks, override.length + 1);
            tracks[override.length] = trackIndex;
            override = new DefaultTrackSelector.SelectionOverride(groupIndex, tracks);
        }
    }
}
