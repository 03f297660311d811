/*
 * Signals that a list load was requested before any loader was set.
 */
package cn.talrolor.meiya.data.http;

public class HttpLoaderIsNotSetException extends Exception {
    public HttpLoaderIsNotSetException(){
        super();
    }
}
