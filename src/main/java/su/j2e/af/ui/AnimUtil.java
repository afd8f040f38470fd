/*
 * Starts view animations: shared fade-in and fade-out animations loaded from resources, a circular
 * reveal centred on the view's padded content area, and a rotation about the view's centre. The
 * fade animations sit in static fields, so after the first call every view reuses the same two
 * Animation objects. The reveal geometry comes from one private helper that returns centre x,
 * centre y and radius packed in a three-element array.
 */
package su.j2e.af.ui;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;

import su.j2e.af.R;

public class AnimUtil {
  static private Animation sFadeOutAnim;
  static private Animation sFadeInAnim;

  /* Fade out current view */
  static public void fadeOut(View view) {
    // Loaded lazily with the first caller's context and kept for the life of the class; later
    // calls with other views reuse this instance.
    if (sFadeOutAnim == null) sFadeOutAnim = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_out);
    view.startAnimation(sFadeOutAnim);
  }

  /* Fade in current view */
  static public void fadeIn(View view) {
    if (sFadeInAnim == null) sFadeInAnim = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
    view.startAnimation(sFadeInAnim);
  }

  @TargetApi(21)
  static public Animator getCenterRevealAnim(View view, boolean show) {
    int[] info = getCenterRevealAnimInfo(view);
    // Showing grows the clip circle from 0 to the computed radius; hiding shrinks it from that
    // radius back to 0.
    if (show) return ViewAnimationUtils.createCircularReveal(view, info[0], info[1], 0f, info[2]);
    else return ViewAnimationUtils.createCircularReveal(view, info[0], info[1], info[2], 0f);
  }

  /**
   * Returns {centreX, centreY, radius}, with the vertical centre taken inside the padding rather
   * than over the full height.
   */
  static private int[] getCenterRevealAnimInfo(View view) {
    int[] out = new int[3];
    out[0] = view.getWidth() / 2;
    int clearViewHeight = view.getHeight() - view.getPaddingBottom() - view.getPaddingTop();
    out[1] = view.getPaddingTop() + (clearViewHeight / 2);
    // The larger padding is added to the half content height so the circle covers the padded
    // edges: width 200, height 100, padding top 10 and bottom 20 give content 70, centre (100, 45)
    // and radius hypot(100, 55) ≈ 114.
    out[2] = (int) Math.hypot(view.getWidth() / 2, (clearViewHeight / 2) + Math.max(view.getPaddingBottom(), view.getPaddingTop()));
    return out;
  }

  public static void rotate(View view, float angle, long duration) {
    // The pivot is in pixels at the view's current size, so before layout (size 0) it is the
    // top-left corner; each call starts from 0 degrees.
    Animation anim = new RotateAnimation(0, angle, view.getWidth() / 2, view.getHeight() / 2);
    anim.setDuration(duration);
    anim.setInterpolator(new AccelerateDecelerateInterpolator());
    view.startAnimation(anim);
  }
}
