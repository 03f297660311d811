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
    int queryStartIndex = uri.indexOf("?");
    int fragmentStartIndex = uri.indexOf("#");
    // Uses the first '?' and first '#'; a '#' before '?' makes substring throw.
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
