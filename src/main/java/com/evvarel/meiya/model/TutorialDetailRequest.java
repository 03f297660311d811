/*
 * Carries the id of the tutorial to fetch; the constant ID holds the text "id", the same as the
 * field's name.
 */
package com.evvarel.meiya.model;

import java.io.Serializable;

public class TutorialDetailRequest implements Serializable {
    public static final String ID = "id";

    public int id;
}
