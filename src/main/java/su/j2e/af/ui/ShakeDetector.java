package su.j2e.af.ui;

/**
 * Defines only the callback through which a shake is reported, with no detection code of its own.
 */
public interface ShakeDetector {
  interface Callback {
    void onShake();
  }
}
