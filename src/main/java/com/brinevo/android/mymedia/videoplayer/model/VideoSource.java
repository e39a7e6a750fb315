/*
 * Carries a playlist between Android components as a Parcelable. VideoSource holds the SingleVideo
 * list and the start index, each SingleVideo holds its url, nullable subtitles and nullable
 * position, and each Subtitle holds a title and a url. Each class's writeToParcel writes its
 * fields in a fixed order, and its Parcel constructor must read them back in exactly that order,
 * because a Parcel stores no field names. Android and readTypedList rebuild each level through the
 * CREATOR objects, so the nested lists are restored by SingleVideo.CREATOR and Subtitle.CREATOR.
 */
package com.brinevo.android.mymedia.videoplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of videos the player goes through (intent extra "videoSource"), starting at startIndex.
 */
public class VideoSource implements Parcelable {
    public List<SingleVideo> videos;
    public int startIndex;

    public VideoSource(List<SingleVideo> videos, int startIndex) {
        this.videos = videos;
        this.startIndex = startIndex;
    }

    /**
     * Reads in the order writeToParcel wrote: the typed list of videos, then startIndex. The list
     * is allocated here, so an unparceled VideoSource never has a null videos field.
     */
    protected VideoSource(Parcel in) {
        videos = new ArrayList<>();
        in.readTypedList(videos, SingleVideo.CREATOR);
        startIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(videos);
        dest.writeInt(startIndex);
    }

    @Override
    public int describeContents() {
        // Zero because none of these classes write file descriptors into the parcel.
        return 0;
    }

    public static final Creator<VideoSource> CREATOR = new Creator<VideoSource>() {
        @Override
        public VideoSource createFromParcel(Parcel in) {
            return new VideoSource(in);
        }

        @Override
        public VideoSource[] newArray(int size) {
            return new VideoSource[size];
        }
    };

    /** One video: its url or path, its subtitles (may be null) and its saved position in seconds. */
    public static class SingleVideo implements Parcelable {
        public String url;
        public List<Subtitle> subtitles;
        public Long position;

        public SingleVideo(String url, List<Subtitle> subtitles, Long position) {
            this.url = url;
            this.subtitles = subtitles;
            this.position = position;
        }

        protected SingleVideo(Parcel in) {
            url = in.readString();
            // A 1 or 0 flag comes before the list, so null subtitles come back as null rather than
            // as an empty list; a video without subtitles writes just 0 and reads back with
            // subtitles left null.
            if (in.readInt() == 1) {
                subtitles = new ArrayList<>();
                in.readTypedList(subtitles, Subtitle.CREATOR);
            }
            // Same flag scheme for the boxed position: 1 followed by the long, or 0 alone for
            // null.
            position = in.readInt() == 1 ? in.readLong() : null;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeInt(subtitles == null ? 0 : 1);
            if (subtitles != null) {
                dest.writeTypedList(subtitles);
            }
            // A position of 95 is written as 1 then 95L; null is written as 0 with no long, which
            // matches the read in the Parcel constructor.
            dest.writeInt(position == null ? 0 : 1);
            if (position != null) {
                dest.writeLong(position);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SingleVideo> CREATOR = new Creator<SingleVideo>() {
            @Override
            public SingleVideo createFromParcel(Parcel in) {
                return new SingleVideo(in);
            }

            @Override
            public SingleVideo[] newArray(int size) {
                return new SingleVideo[size];
            }
        };
    }

    /** A subtitle file of a video: the title shown in the picker and its url. */
    public static class Subtitle implements Parcelable {
        public String title;
        public String url;

        public Subtitle(String title, String url) {
            this.title = title;
            this.url = url;
        }

        protected Subtitle(Parcel in) {
            title = in.readString();
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Subtitle> CREATOR = new Creator<Subtitle>() {
            @Override
            public Subtitle createFromParcel(Parcel in) {
                return new Subtitle(in);
            }

            @Override
            public Subtitle[] newArray(int size) {
                return new Subtitle[size];
            }
        };
    }
}
