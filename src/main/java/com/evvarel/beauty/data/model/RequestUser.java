/*
 * User extended with a token_id string, with serialVersionUID pinned to 1.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestUser extends User implements Serializable {
  @SerializedName("token_id")
  public String tokenId;
  private static final long serialVersionUID = 1L;
}
