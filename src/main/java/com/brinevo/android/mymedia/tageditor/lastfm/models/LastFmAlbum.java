/*
 * Gson model of an album lookup reply: the top object wraps one Album, which holds a list of sized
 * images and an optional wiki with text content. Getters and setters only hold values; no logic
 * runs between them. Each image's text comes from the JSON key "#text".
 */
package com.brinevo.android.mymedia.tageditor.lastfm.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LastFmAlbum {

    private Album album;

    public Album getAlbum() { return album;}
    public void setAlbum(Album album) { this.album = album;}
    public static class Album {
        /**
         * Starts as an empty list, so getImage() gives an empty list instead of null when the JSON
         * has no image key.
         */
        private List<Image> image = new ArrayList<>();
        private Wiki wiki;

        public List<Image> getImage() { return image;}

        public void setImage(List<Image> image) { this.image = image;}

        public Wiki getWiki() {return wiki;}

        public void setWiki(Wiki wiki) {this.wiki = wiki;}

        public class Wiki {
            private String content;

            public String getContent() {return content;}

            public void setContent(String content) {this.content = content; }
        }

        public static class Image {
            private String size;
            /**
             * The key "#text" is not a legal Java name, so this annotation maps it onto the field
             * Text.
             */
            @SerializedName("#text")
            private String Text;

            public String getSize() { return size;}
            public String getText() { return Text; }
            public void setSize(String size) { this.size = size;}
            public void setText(String text) { Text = text; }
        }
    }
}
