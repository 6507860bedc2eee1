/*
 * Wraps an image URI string in a ClipArtEntity. getDefaultClipArt only calls the constructor and
 * reads no JSON.
 */
package com.zaldezo.snappy.editor.utils;

public class JSONResponse {

    public static ClipArtEntity getDefaultClipArt(String imageUri) {
        return new ClipArtEntity(imageUri);
    }

    public static class ClipArtEntity {
        private String imageUri;

        public ClipArtEntity(String imageUri) {
            this.imageUri = imageUri;
        }

        public String getImageUri() {
            return imageUri;
        }
    }
}
