/*
 * A GL filter contract: it exposes the texture target it binds, takes the texture size, draws
 * vertex and texture buffers with an MVP matrix, and releases its program.
 */
package com.evvarel.meiya.ui.live.filter;

import java.nio.FloatBuffer;

public interface IFilter {

    /**
     * 获取该滤镜需要绑定的纹理
     * @return texture
     */
    int getTextureTarget();

    /**
     * 释放需要释放的资源
     */
    void releaseProgram();

    /**
     * 滤镜绘制方法
     */
    void onDraw(final float[] mvpMatrix, final FloatBuffer vertexBuffer, final int firstVertex, final int vertexCount, final int coordsPerVertex, final int vertexStride, final FloatBuffer texBuffer, final int textureId, final int texStride);

    void setTextureSize(int textureWidth, int textureHeight);


}
