/*
 * Declares the router's state: one eagerly built instance, a map of routes keyed by string, the
 * current path and a map of contexts. It also defines two unchecked exceptions, one for a missing
 * route and one for a missing context.
 */
package com.evvarel.beauty.component.router;

import java.util.HashMap;
import java.util.Map;

public class Router {
  public static class RouteNotFoundException extends RuntimeException {
    private static final long serialVersionUID = -2278644339983544651L;

    public RouteNotFoundException(String detailMessage) {
      super(detailMessage);
    }
  }

  public static class ContextNotProvided extends RuntimeException {
    private static final long serialVersionUID = -1381427067387547157L;

    public ContextNotProvided(String detailMessage) {
      super(detailMessage);
    }
  }

  private static final Router instance = new Router();

  private final Map<String, Object> routes = new HashMap<>();

  private String currentPath = null;

  private final Map<String, Object> contexts = new HashMap<>();
}
