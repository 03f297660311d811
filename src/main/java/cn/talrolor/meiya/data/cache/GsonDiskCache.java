/*
 * Stores each entry as a JSON file named by its key in one directory, using the given Gson both
 * ways. put serializes the object and writes the file through FileUtil. get parses the file with
 * the caller's Type and returns null when the file is missing or anything throws while reading or
 * parsing. The protected cacheFile, readFile and writeFile let subclasses change the file layout
 * or IO.
 */
package cn.talrolor.meiya.data.cache;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.util.FileUtil;

import com.google.gson.Gson;
import com.evvarel.logger.Logger;

import java.io.File;
import java.lang.reflect.Type;

public class GsonDiskCache implements Cache {

    public static final Logger logger = APP.loggerFactory.getLogger("GsonDiskCache");

    File directory;
    Gson gson;

    public GsonDiskCache(File dir, Gson gson) {
        this.directory = dir;
        this.gson = gson;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(String key, Type cacheType) {
        
        logger.debug("read: " + key);
        
        T data = null;

        try {
            File cacheFile = cacheFile(key);

            if (cacheFile.exists()) {
                String json = readFile(cacheFile);

                data = (T) gson.fromJson(json, cacheType);
            }

        } catch (Exception e) {
            // an unreadable cache entry is treated as missing
        }

        return data;
    }

    @Override
    public void put(String key, Object data) {
        
        logger.debug("write: " +key);
        
        File cacheFile = cacheFile(key);

        // Nothing here catches exceptions, unlike get.
        String json = gson.toJson(data);

        writeFile(cacheFile, json);

    }

    protected File cacheFile(String key) {
        // The key is used unchanged as the file name, so it must form a valid file name inside the
        // directory.
        return new File(directory, key);
    }

    protected String readFile(File file) {
        return FileUtil.readFileToString(file);
    }

    protected void writeFile(File file, String json) {
        FileUtil.writeStringToFile(file, json);
    }
    
}
