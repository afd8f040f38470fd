/*
 * RecyclerView view holder with a public isAnim flag for callers and a check on whether it still
 * maps to an adapter position.
 */
package su.j2e.af.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CommonHolder extends RecyclerView.ViewHolder {
  public boolean isAnim = false;

  public CommonHolder(View itemView) {
    super(itemView);
  }

  public boolean hasPos() {
    // Adapter Position return NO_POSITION (-1) in this case
    return getAdapterPosition() != RecyclerView.NO_POSITION;
  }
}
