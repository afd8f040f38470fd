package su.j2e.af.utils;

public class MathUtil {
  // value kept in [start, end]
  public static int filter(int value, int start, int end) {
    // If start exceeds end, start wins: filter(5, 10, 0) returns 10.
    return Math.max(start, Math.min(end, value));
  }

  private MathUtil() {}
}
