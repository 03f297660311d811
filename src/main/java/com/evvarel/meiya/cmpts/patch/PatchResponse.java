/*
 * Wraps a list of Patch entries, starting empty rather than null.
 */
package com.evvarel.meiya.cmpts.patch;

import java.io.Serializable;
import java.util.ArrayList;

public class PatchResponse implements Serializable {
    public ArrayList<Patch> patches = new ArrayList<>();
}
