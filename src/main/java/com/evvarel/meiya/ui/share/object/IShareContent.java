/*
 * Text, link and image a share target reads, plus a type code.
 */
package com.evvarel.meiya.ui.share.object;

public interface IShareContent {

    int getType();

    String getTitle();

    String getContent();

    String getAuthor();

    String getUrl();

    String getImageUrl();

}
