package com.evvarel.beauty.component.router;

public class RouteUri {
  private String uri;

  private String path;
  private String query;
  private String fragment;

  public RouteUri(String uri) {
    this.uri = uri;
    parse();
  }

  private RouteUri() {
  }

  // Splits the uri after its 8-character "local://" prefix into path, query and fragment
  private void parse() {
    int fragmentStartIndex = uri.indexOf("#");
    int queryStartIndex = fragmentStartIndex == -1 ? uri.indexOf("?") : uri.substring(0, fragmentStartIndex).indexOf("?");
    // Uses the first '#' and the first '?' before it; a '?' inside the fragment is not a query.
    if (queryStartIndex != -1 && fragmentStartIndex != -1) {
      path = uri.substring(8, queryStartIndex);
      query = uri.substring(queryStartIndex + 1, fragmentStartIndex);
      fragment = uri.substring(fragmentStartIndex + 1);
    } else if (queryStartIndex != -1) {
      path = uri.substring(8, queryStartIndex);
      query = uri.substring(queryStartIndex + 1);
      fragment = "";
    } else if (fragmentStartIndex != -1) {
      path = uri.substring(8, fragmentStartIndex);
      query = "";
      fragment = uri.substring(fragmentStartIndex + 1);
    } else {
      path = uri.substring(8);
      query = "";
      fragment = "";
    }
  }

  public String getPath() {
    return path;
  }

  public String getQuery() {
    return query;
  }

  public String getFragment() {
    return fragment;
  }
}
