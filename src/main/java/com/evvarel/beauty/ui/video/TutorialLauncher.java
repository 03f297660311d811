/*
 * Routes a tutorial tap to a screen. A tutorial that is free, owned by the user or already bought
 * opens the player. Any other tutorial opens either the list of channels that include it, when it
 * belongs to more than one channel, or the detail page of its single channel.
 */
package com.evvarel.beauty.ui.video;

import android.content.Context;

import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.ui.channel.detail.ChannelDetailActivity;
import com.evvarel.beauty.ui.me.channel.ChannelListIncludeTutorialActivity;
import com.evvarel.beauty.ui.tutorial.TutorialActivity;

public class TutorialLauncher {

  public static void start(Context context, Tutorial tutorial) {
    long tutorialId = tutorial.id;
    if (tutorial.isFree() || tutorial.isBelongToMyself() || tutorial.havaBought()) {
      TutorialActivity.start(context, tutorialId, false);
    } else {
      if (!tutorial.isBelongToMyself()) {
        if (tutorial.isBelongToMoreChannel()) {
          ChannelListIncludeTutorialActivity.start(context, tutorialId);
        } else {
          ChannelDetailActivity.start(context, tutorial.getChannelId(), false);
        }
      }
    }
  }
}
