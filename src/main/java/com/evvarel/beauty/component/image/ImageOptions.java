/*
 * Immutable set of display settings for one image load: fade time, placeholder resource, retry
 * count, scale type, listener and postprocessor. The constructor is private, so instances come
 * only from the nested builder. Callers chain setters on the builder returned by newBuilder() and
 * finish with build(), which copies the builder's current values into a new instance.
 */
package com.evvarel.beauty.component.image;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.request.Postprocessor;

public class ImageOptions {

    private final int fadeDuration;
    private final int placeholderResId;
    private final int maxRetries;
    private final ControllerListener controllerListener;
    private final Postprocessor postprocessor;
    private final ScalingUtils.ScaleType scaleType;

    /**
     * Copies each builder field once, so later calls on the same builder do not change options
     * already built. The listener and postprocessor objects themselves are shared by reference.
     */
    private ImageOptions(ImageOptionsBuilder builder) {
        fadeDuration = builder.fadeDuration;
        placeholderResId = builder.placeholderResId;
        maxRetries = builder.maxRetries;
        scaleType = builder.scaleType;
        controllerListener = builder.controllerListener;
        postprocessor = builder.postprocessor;
    }

    public int getFadeDuration() {
        return fadeDuration;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public ControllerListener getControllerListener() {
        return controllerListener;
    }

    public Postprocessor getPostprocessor() {
        return postprocessor;
    }

    public static ImageOptionsBuilder newBuilder() {
        return new ImageOptionsBuilder();
    }

    /**
     * Fields left unset keep Java defaults: zero for the numbers, null for the object references.
     */
    public static class ImageOptionsBuilder {
        private int fadeDuration;
        private int placeholderResId;
        private int maxRetries;
        private ScalingUtils.ScaleType scaleType;
        private ControllerListener controllerListener;
        private Postprocessor postprocessor;

        public ImageOptionsBuilder setControllerListener(ControllerListener listener) {
            this.controllerListener = listener;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
