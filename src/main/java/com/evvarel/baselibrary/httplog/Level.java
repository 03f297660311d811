package com.evvarel.baselibrary.httplog;

/**
 * <p>Package: com.evvarel.baselibrary.httplog
 *
 * <p>日志打印级别
 */
public enum  Level {

  //无任何打印
  NONE,
  // 打印请求方法地址、返回码、请求时间，不打印请求头和请求体，返回头和响应体
  BASIC,
  // 打印请求方法地址、返回码、请求时间，打印请求头，不打印请求体和响应体
  HEADERS,
  //打印请求方法地址、返回码、请求时间，打印请求头和请求体、打印返回头和响应体
  BODY
  ;

}
