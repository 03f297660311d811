/*
 * Holds per-type push notification toggles and keeps the app-wide list of them in static state.
 * TOGGLE_STATUS is the working list. It is filled from a file written by Java serialization in the
 * configs directory. When that read yields nothing, it is filled from a built-in default set
 * instead. It is then read and edited with getPushConfig and updataStatus and written back with
 * savePushConfigsToSDcard. Because equals and hashCode look only at type, list lookups and
 * removals treat two configs of the same type as one entry, whatever their value.
 */
package com.evvarel.beauty.data.model;

import android.os.Environment;

import com.google.gson.annotations.SerializedName;
import com.evvarel.beauty.data.CacheManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PushConfig implements FeedModel {
  /**
   * The numbering skips 4 and 5, so comment, star, system and like/favorite are 0 to 3, and
   * channel, question and invite are 6 to 8.
   */
  public static final int TYPE_COMMENT = 0;//评论
  public static final int TYPE_STAR = TYPE_COMMENT + 1;// 关注
  public static final int TYPE_SYSTEM = TYPE_STAR + 1;// 系统消息
  public static final int TYPE_LIKE_FAVORITE = TYPE_SYSTEM + 1;// 赞和收藏
  public static final int TYPE_CHANNEL = 6;// 频道
  public static final int TYPE_QUESTION = TYPE_CHANNEL + 1;// 问题
  public static final int TYPE_INVITE = TYPE_QUESTION + 1;// 问题--邀请你回答
  public static final int VALUE_OFF = 0;//关闭
  public static final int VALUE_ON = VALUE_OFF + 1;//打开
  /**
   * Shared working list used by every static method below; saveTempStatus and getStatusFromSDCard
   * reassign it rather than only mutate it, so a reference taken earlier no longer reflects later
   * changes.
   */
  public static List<PushConfig> TOGGLE_STATUS = new ArrayList<>();
  /**
   * Holds the snapshot taken by saveTempStatus until clearTempStatus empties it.
   */
  public static List<PushConfig> TEMP_TOGGLE_STATUS = new ArrayList<>();
  @SerializedName("user_id")
  public long userId;
  public int id;
  public int type;
  public int value;

  /**
   * Joins the seven supported type codes in a fixed order (system, channel, question, comment,
   * like/favorite, star, invite), giving "2,6,7,0,3,1,8".
   */
  public static String getAllType() {
    StringBuilder sb = new StringBuilder();
    sb.append(PushConfig.TYPE_SYSTEM)
        .append(",")
        .append(PushConfig.TYPE_CHANNEL)
        .append(",")
        .append(PushConfig.TYPE_QUESTION)
        .append(",")
        .append(PushConfig.TYPE_COMMENT)
        .append(",")
        .append(PushConfig.TYPE_LIKE_FAVORITE)
        .append(",")
        .append(PushConfig.TYPE_STAR)
        .append(",")
        .append(PushConfig.TYPE_INVITE);
    return sb.toString();
  }

  /**
   * True for exactly the seven codes listed by getAllType; 4, 5 or any other number gives false.
   */
  public static boolean isNeedType(int type) {
    return type == TYPE_CHANNEL || type == TYPE_SYSTEM || type == TYPE_QUESTION || type == TYPE_COMMENT
        || type == TYPE_LIKE_FAVORITE || type == TYPE_STAR || type == TYPE_INVITE;
  }

  /**
   * Clears the working list and appends one entry per supported type, in the same order as
   * getAllType. System, channel, question, comment and like/favorite start at VALUE_ON. Star and
   * invite keep the int default 0, which equals VALUE_OFF. The returned list is TOGGLE_STATUS
   * itself, not a copy.
   */
  public static List<PushConfig> getDefaultStatus() {
    TOGGLE_STATUS.clear();
    int[] types = new int[] {
        PushConfig.TYPE_SYSTEM, PushConfig.TYPE_CHANNEL, PushConfig.TYPE_QUESTION, PushConfig.TYPE_COMMENT,
        PushConfig.TYPE_LIKE_FAVORITE, PushConfig.TYPE_STAR, PushConfig.TYPE_INVITE
    };
    for (int type : types) {
      PushConfig pushConfig = new PushConfig();
      pushConfig.type = type;
      if (type == TYPE_QUESTION || type == TYPE_COMMENT || type == TYPE_SYSTEM || type == TYPE_CHANNEL
          || type == TYPE_LIKE_FAVORITE) {
        pushConfig.value = VALUE_ON;
      }
      addStatus(pushConfig);
    }
    return TOGGLE_STATUS;
  }

  /**
   * Moves the current entries into a new snapshot list, sharing the same PushConfig objects rather
   * than cloning them. TOGGLE_STATUS is left as a fresh empty list, so reads from it find nothing
   * until it is refilled.
   */
  public static void saveTempStatus() {
    TEMP_TOGGLE_STATUS = new ArrayList<>();
    TEMP_TOGGLE_STATUS.addAll(TOGGLE_STATUS);
    TOGGLE_STATUS = new ArrayList<>();
  }

  public static void clearTempStatus() {
    if (null != TEMP_TOGGLE_STATUS) {
      TEMP_TOGGLE_STATUS.clear();
      TEMP_TOGGLE_STATUS = new ArrayList<>();
    }
  }

  /**
   * Recreates the list if it was set to null, then appends without checking for an existing entry
   * of the same type.
   */
  public static void addStatus(PushConfig pushConfig) {
    if (null == TOGGLE_STATUS) {
      TOGGLE_STATUS = new ArrayList<>();
    }
    TOGGLE_STATUS.add(pushConfig);
  }

  /**
   * Replaces the working list with the stored one. A null result (storage not mounted, or a
   * missing or unreadable file) or an empty stored list falls back to getDefaultStatus.
   */
  public static List<PushConfig> getStatusFromSDCard() {
    TOGGLE_STATUS = readPushConfigsFromSDCard();
    if (null != TOGGLE_STATUS && TOGGLE_STATUS.size() > 0) {
      return TOGGLE_STATUS;
    } else {
      TOGGLE_STATUS = new ArrayList<>();
      return getDefaultStatus();
    }
  }

  /**
   * equals compares only type, so a bare probe carrying just the type lets remove drop the first
   * stored entry of that type. The new config is then appended, so an updated type moves to the
   * end of the list. If no entry had that type, this simply adds one.
   */
  public static void updataStatus(PushConfig pushConfig) {
    PushConfig pushConfig1 = new PushConfig();
    pushConfig1.type = pushConfig.type;
    TOGGLE_STATUS.remove(pushConfig1);
    addStatus(pushConfig);
  }

  /**
   * Linear scan returning the first entry with the given type, or null when none matches.
   */
  public static PushConfig getPushConfig(int type) {
    PushConfig pushConfig = null;
    for (PushConfig pushConfig1 : TOGGLE_STATUS) {
      if (pushConfig1.type == type) {
        pushConfig = pushConfig1;
        break;
      }
    }
    return pushConfig;
  }

  /**
   * Writes the whole working list as one serialized object to configs.txt in
   * CacheManager.configsDir, creating missing folders and the file first; false is returned only
   * when external storage is not mounted.
   */
  public static boolean savePushConfigsToSDcard() {
    String sdcardStatus = Environment.getExternalStorageState();
    if (sdcardStatus.equals(Environment.MEDIA_MOUNTED)) {
      FileOutputStream fos = null;
      ObjectOutput out = null;
      try {
        File file = new File(CacheManager.configsDir, "configs.txt");
        file.getParentFile().mkdirs();
        if (!file.exists()) file.createNewFile();
        fos = new FileOutputStream(file);
        out = new ObjectOutputStream(fos);
        if (out != null) {
          out.writeObject(TOGGLE_STATUS);
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        try {
          if (fos != null) {
            fos.close();
          }
          if (out != null) {
            out.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Reads back the object written by savePushConfigsToSDcard. Returns null when storage is not
   * mounted or on any exception, such as a missing file, a cast failure or a rejected class.
   */
  @SuppressWarnings("unchecked") public static List<PushConfig> readPushConfigsFromSDCard() {
    String sdcardStatus = Environment.getExternalStorageState();
    if (sdcardStatus.equals(Environment.MEDIA_MOUNTED)) {
      List<PushConfig> list = null;
      FileInputStream fis = null;
      ObjectInputStream in = null;
      try {
        File file = new File(CacheManager.configsDir, "configs.txt");
        fis = new FileInputStream(file);
        in = new ObjectInputStream(fis) {
          // Only the ArrayList and PushConfig class names are resolved during deserialization. Any
          // other class in the stream throws InvalidClassException, which the catch below turns
          // into a null result.
          @Override protected Class<?> resolveClass(ObjectStreamClass desc)
              throws IOException, ClassNotFoundException {
            String name = desc.getName();
            if (!ArrayList.class.getName().equals(name) && !PushConfig.class.getName().equals(name)) {
              throw new InvalidClassException(name, "Unexpected class in push configs");
            }
            return super.resolveClass(desc);
          }

          // Any dynamic proxy descriptor in the stream is refused the same way.
          @Override protected Class<?> resolveProxyClass(String[] interfaces) throws IOException {
            throw new InvalidClassException("Unexpected proxy class in push configs");
          }
        };
        if (in != null) {
          list = (List<PushConfig>) in.readObject();
        }
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      } finally {
        try {
          if (fis != null) {
            fis.close();
          }
          if (in != null) {
            in.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      return list;
    }
    return null;
  }

  /**
   * A toggle carries no feed data: title and content are null, it is never deleted and its feed id
   * is always 0.
   */
  @Override public String getTitle() {
    return null;
  }

  @Override public String getContent() {
    return null;
  }

  @Override public boolean isDeleted() {
    return false;
  }

  @Override public long getId() {
    return 0;
  }

  /**
   * On only for exactly 1; 0 and any other number read as off.
   */
  public boolean isOn() {
    return value == VALUE_ON;
  }

  /**
   * Hash and equality both use type alone, which keeps them consistent and lets remove in
   * updataStatus match by type.
   */
  @Override public int hashCode() {
    return type;
  }

  @Override public boolean equals(Object obj) {
    return ((PushConfig) obj).type == type;
  }

}
