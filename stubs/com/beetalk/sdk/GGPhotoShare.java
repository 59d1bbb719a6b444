/*
 * Stand-in for the platform's sharing SDK (a photo share to a session), not rebuilt.
 */
package com.beetalk.sdk;

public class GGPhotoShare {

    final int scene;
    final byte[] data;
    final int appId;
    String mediaTag;
    String messageAction;
    String messageExt;

    private GGPhotoShare(int scene, byte[] data, int appId) {
        this.scene = scene;
        this.data = data;
        this.appId = appId;
    }

    public static class Builder {
        private final GGPhotoShare share;

        public Builder(int scene, byte[] data, int appId) {
            share = new GGPhotoShare(scene, data, appId);
        }

        public Builder setMediaTag(String mediaTag) {
            share.mediaTag = mediaTag;
            return this;
        }

        public Builder setMessageAction(String messageAction) {
            share.messageAction = messageAction;
            return this;
        }

        public Builder setMessageExt(String messageExt) {
            share.messageExt = messageExt;
            return this;
        }

        public GGPhotoShare build() {
            return share;
        }
    }
}
