package com.evvarel.meiya.cmpts.upload;

/**
 * Maps a key to the full key under which a file is uploaded.
 */
public interface UploadKeyGenerator {

  /**
   * 根据 key 生成文件上传的 key
   * @return 完整的 key
   */
  String create(String key);
}
