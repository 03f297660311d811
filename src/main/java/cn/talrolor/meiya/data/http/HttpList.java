/*
 * A list of items of type M, loaded in pages with parameters of type P.
 */
package cn.talrolor.meiya.data.http;

import java.util.List;

public interface HttpList<P, M> extends List<M>  {
}
