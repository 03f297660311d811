/*
 * Body of a learning-effect upload: a message and a list of images, tied to a target id.
 */
package cn.talrolor.meiya.common.m;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UploadLearningEffectRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Being transient, id is left out of Java serialization and, by Gson's default rules, out of
	 * the JSON body.
	 */
	public transient int id;

	public List<Image> images = new ArrayList<Image>();

	public String message;
}
