/*
 * Blocking HTTP helpers that fetch the first given URL: downloadFile streams the body into a cache
 * file named by the MD5 hash of the URL, and downloadText buffers the body into a string. Both
 * return null when the response isn't 200 or an I/O error occurs, and close their streams in
 * finally blocks. Only url[0] is read, so calling with no arguments throws
 * ArrayIndexOutOfBoundsException.
 */
package com.evvarel.meiya.share.core.util;

import android.os.Environment;

import com.evvarel.meiya.share.util.Md5Hasher;
import com.evvarel.meiya.share.core.ShareManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public final class HttpUtils {
  public static File downloadFile(String... url) {
    InputStream is = null;
    FileOutputStream out = null;
    File file = null;

    try {
      HttpURLConnection connection = (HttpURLConnection) (new URL(url[0])).openConnection();
      if (200 != connection.getResponseCode()) {
        ShareLog.logTagged("BitmapUtils.loadFile", "网络连接错误");
        return null;
      }

      if (!"mounted".equals(Environment.getExternalStorageState())) {
        ShareLog.logTagged("BitmapUtils.loadFile", "SD存储卡状态错误");
        return null;
      }

      if (Environment.getExternalStorageDirectory().getFreeSpace() < 10000L) {
        ShareLog.logTagged("BitmapUtils.loadFile", "SD存储卡空间不足");
        return null;
      }

      // The same URL always hashes to the same name, so repeated downloads overwrite one cache
      // file; the name is appended to the cache dir string with no separator added.
      String fileName = Md5Hasher.getInstance().hash(url[0]);
      file = new File(ShareManager.getInstance().getCacheDir() + fileName);

      // The result of mkdirs is ignored; if the folder can't be made, opening the FileOutputStream
      // fails with an IOException handled below.
      file.getParentFile().mkdirs();
      out = new FileOutputStream(file);
      is = connection.getInputStream();
      byte[] buffer = new byte[1024];

      while (true) {
        int len = is.read(buffer);
        if (-1 == len) {
          out.flush();
          break;
        }

        out.write(buffer, 0, len);
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
      // A failed write deletes the partial file and returns null rather than a truncated file.
      if (file != null) {
        file.delete();
        file = null;
      }
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return file;
  }

  public static String downloadText(String... url) {
    InputStream is = null;
    ShareLog.logTagged("ShareWechatHelper", "loadData : " + url[0].toString());

    // 59658 is only the initial capacity; the buffer grows as chunks are appended.
    ByteArrayBuffer buffer = new ByteArrayBuffer(59658);
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(url[0]).openConnection();
      // Three-second connect and read timeouts; a read timeout makes this method return null.
      connection.setConnectTimeout(3000);
      connection.setReadTimeout(3000);
      connection.setRequestProperty("contentType", "utf-8");
      if (connection.getResponseCode() != 200) {
        return null;
      }

      is = connection.getInputStream();
      byte[] byteBuffer = new byte[1024];

      while (true) {
        int len = is.read(byteBuffer);
        if (-1 == len) {
          break;
        }

        buffer.append(byteBuffer, 0, len);
      }
    } catch (IOException e) {
      // 读取出错时返回 null
      e.printStackTrace();
      return null;
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    // Decodes the bytes with the platform default charset; the contentType request property does
    // not affect this.
    return new String(buffer.toByteArray());
  }
}
