/*
 * An unchecked wrapper, so reflection failures propagate without throws clauses. Each constructor
 * passes its message and cause straight to RuntimeException.
 */
package com.evvarel.commons.reflect;

/**
 * A wrapper for all reflections-related errors.
 * 包装反射时的异常
 */
public class ReflectException extends RuntimeException {

  private static final long serialVersionUID = -6213149635297151442L;

  public ReflectException(String message) {
    super(message);
  }

  public ReflectException(String message, Throwable cause) {
    super(message, cause);
  }

  public ReflectException() {
    super();
  }

  public ReflectException(Throwable cause) {
    super(cause);
  }
}
