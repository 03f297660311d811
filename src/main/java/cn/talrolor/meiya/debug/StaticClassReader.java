/*
 * Reads a public static String field by name through reflection; a missing, non-static or
 * non-String field yields the default.
 */
package cn.talrolor.meiya.debug;

public class StaticClassReader {
    protected Class clazz;

    public StaticClassReader(Class clazz) {
        this.clazz = clazz;
    }

    public String readConstant(String key, String defaultValue) {
        try {
            return (String) clazz.getField(key).get(null);
        } catch (Exception e) {
            return defaultValue;
        }
    }

}
