/*
 * Signals that a list request was refused because another one is already running.
 */
package cn.talrolor.meiya.data.http;

public class HttpIsLoadingException extends Exception {
    public HttpIsLoadingException(){
        super();
    }
}
