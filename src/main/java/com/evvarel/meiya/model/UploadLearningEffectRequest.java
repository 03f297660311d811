/*
 * Carries a message and its images for upload.
 */
package com.evvarel.meiya.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UploadLearningEffectRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    public String message;
    public List<Image> images = new ArrayList<Image>();

    /**
     * The id is transient, so both Gson and Java serialization skip it; only message and images
     * are sent.
     */
    public transient int id;
}
