package ru.nordator;

public final class MiscUtils {

  public static final String EMPTY_STRING = "";

  /** Removes trailing whitespace; returns null for null input. */
  public static String trimEnd(String value) {
    // Only whitespace at the end is removed; leading whitespace stays, and an all-whitespace input
    // becomes an empty string.
    return value != null ? value.replaceAll("\\s+$", "") : null;
  }

  private MiscUtils() {
  }
}
