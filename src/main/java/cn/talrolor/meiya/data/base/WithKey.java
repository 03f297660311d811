package cn.talrolor.meiya.data.base;

/**
 * Supplies the key an object is stored under in a keyed cache.
 */
public interface WithKey {
    
    public Object getKey();
    
}
