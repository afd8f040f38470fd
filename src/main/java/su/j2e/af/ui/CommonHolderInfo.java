/*
 * Item animator holder info that carries an arbitrary array of caller values between animation
 * records.
 */
package su.j2e.af.ui;

import android.support.v7.widget.RecyclerView;

public class CommonHolderInfo extends RecyclerView.ItemAnimator.ItemHolderInfo {
  public Object[] data;
  public CommonHolderInfo(Object... data) {
    this.data = data;
  }
}
