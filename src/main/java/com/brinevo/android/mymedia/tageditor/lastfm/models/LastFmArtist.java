/*
 * Gson model of an artist lookup reply: the top object wraps one Artist, which holds a list of
 * sized images and an optional bio with text content. Getters and setters only hold values, with
 * no checks. Each image's text is read from the JSON key "#text".
 */
package com.brinevo.android.mymedia.tageditor.lastfm.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LastFmArtist {
    private Artist artist;

    public Artist getArtist() { return artist;}
    public void setArtist(Artist artist) { this.artist = artist;}
    public static class Artist {
        /**
         * Starts as an empty list, so getImage() is non-null when the key is absent from the JSON.
         */
        private List<Image> image = new ArrayList<>();
        private Bio bio;

        public Bio getBio() {return bio; }
        public List<Image> getImage() { return image; }

        public void setBio(Bio bio) { this.bio = bio;}

        public void setImage(List<Image> image) { this.image = image; }

        public class Bio {
            private String content;

            public String getContent() {return content;}

            public void setContent(String content) {this.content = content;}
        }

        public static class Image {
            private String size;
            /**
             * Maps the JSON key "#text", which is no valid Java identifier, onto Text.
             */
            @SerializedName("#text")
            private String Text;

            public String getSize() { return size;}

            public String getText() {return Text;}

            public void setSize(String size) { this.size = size;}

            public void setText(String text) {Text = text;}
        }
    }
}
