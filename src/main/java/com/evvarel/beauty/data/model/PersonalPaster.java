/*
 * Extends Paster with local resource ids, text coordinates and a centering flag, and adds no
 * behavior.
 */
package com.evvarel.beauty.data.model;

/**
 * 个人信息贴纸
 */
public class PersonalPaster extends Paster {
    public int pasterResId;
    public int pasterPreResId;
    public int textCoordinateX;
    public int textCoordinateY;
    public boolean isHorizontalCenter;//人物文字标签 显示在图片水相平中心
}
