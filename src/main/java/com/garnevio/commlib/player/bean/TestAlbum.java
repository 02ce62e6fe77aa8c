/*
 * Two plain mutable beans nested as static classes: a track with cover image, title, stream url
 * and artist, and an artist holding only a name. Being static, they are created without an outer
 * instance, and every field starts out null.
 */
package com.garnevio.commlib.player.bean;

/**
 * 播放通知用的曲目信息
 */
public class TestAlbum {

    public static class TestMusic {
        private String coverImg;
        private String title;
        private String url;
        /**
         * Holds a nested artist object rather than a plain name string.
         */
        private TestArtist artist;

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public TestArtist getArtist() {
            return artist;
        }

        public void setArtist(TestArtist artist) {
            this.artist = artist;
        }
    }

    public static class TestArtist {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
