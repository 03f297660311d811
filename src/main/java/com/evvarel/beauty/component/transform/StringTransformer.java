/*
 * Contract for turning one input string into an output string.
 */
package com.evvarel.beauty.component.transform;

/**
 * 字符串转换器
 */
public interface StringTransformer {
    public String transform(String input);
}
