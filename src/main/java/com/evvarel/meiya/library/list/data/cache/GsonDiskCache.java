/*
 * Keeps each cache entry as a JSON text file named by its key under one base directory, converting
 * with the given Gson. read turns a missing file or any exception into null. write has no catch,
 * so failures from serializing or writing reach the caller. The file helpers are protected and can
 * be overridden, and clearCache deletes the files directly under the base directory.
 */
package com.evvarel.meiya.library.list.data.cache;

import com.google.gson.Gson;
import com.evvarel.commons.logger.DefaultLogger;
import com.evvarel.commons.logger.Logger;
import com.evvarel.meiya.library.list.base.TextFileReader;

import java.io.File;
import java.lang.reflect.Type;

public class GsonDiskCache implements Cache {
    public final static Logger logger = new DefaultLogger(GsonDiskCache.class.getSimpleName());
    Gson mGson;
    File  mBaseDir;

    public GsonDiskCache(File aBaseDir, Gson aGson) {
        mBaseDir = aBaseDir;
        mGson = aGson;
    }

    @Override
    public <T> T read(String key, Type type) {
        logger.d("read: " + key);
        try {
            File cacheFile = getCacheFile(key);
            if (cacheFile.exists()) {
                String cacheJson = readFileToString(cacheFile);
                // type must be the full generic Type, for example ArrayList<Item>; with a raw
                // class, Gson builds its own map objects for the elements instead.
                T data = mGson.fromJson(cacheJson, type);
                return data;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void write(String key, Object data) {
        logger.d("write: " + key);
        File cacheFile = getCacheFile(key);
        String cacheJson = mGson.toJson(data);
        writeStringToFile(cacheFile, cacheJson);
    }


    protected File getCacheFile(String cacheKey) {
        // The key is used as the file name relative to the base directory, so a key containing
        // path separators resolves into a subdirectory.
        return new File(mBaseDir, cacheKey);
    }

    protected String readFileToString(File f) {
        return TextFileReader.read(f);
    }

    protected void writeStringToFile(File f, String data) {
        TextFileReader.write(f, data);
    }

    public void clearCache() {
        // listFiles returns null when the base directory is missing or is not a directory. Delete
        // results are not checked, and a non-empty subdirectory stays because File.delete only
        // removes empty directories.
        File[] files = mBaseDir.listFiles();
        if (files == null || files.length <= 0) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }
}
