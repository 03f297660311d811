/*
 * Response holder with a single nullable id, which stays null when the JSON has no id key.
 */
package cn.talrolor.meiya.common.m;

import java.io.Serializable;

public class AddFavouriteResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	public Integer id;
}
