package su.j2e.af.ui;

public interface RateHelper {
  void setAlreadyRate(boolean alreadyRate);

  // Whether the user has already rated the app
  boolean isAlreadyRate();

  /**
   * Called by implementations when it is time to ask for a rating.
   */
  interface Callback {
    void onAskToRate();
  }
}
