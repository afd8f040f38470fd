/*
 * RecyclerView helpers: a view holder that inflates its own layout and guards position-based
 * actions, and an abstract list-backed adapter that changes its data and sends the matching change
 * notifications. ListAdapter subclasses still supply view creation and binding.
 */
package su.j2e.af.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import su.j2e.af.function.IntConsumer;

public class RvHelper {
  public static class Vh extends RecyclerView.ViewHolder {
    public Vh(ViewGroup parent, int layoutRes) {
      // Passing false attaches nothing: the parent supplies only layout params, and RecyclerView
      // adds the view itself.
      super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public boolean hasPos() {
      // Adapter Position return NO_POSITION (-1) in this case
      return getAdapterPosition() != RecyclerView.NO_POSITION;
    }

    /**
     * If item has position execute {@code posConsumer} for this position
     */
    public void ifHasPos(IntConsumer posConsumer) {
      if (hasPos()) posConsumer.accept(getAdapterPosition());
    }
  }

  public interface ListDataModifier<T> {
    void set(@NonNull List<T> list);

    void add(@NonNull List<T> list);

    void clear();
  }

  public static abstract class ListAdapter<D, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> implements ListDataModifier<D> {
    /**
     * The adapter keeps the caller's list object itself; add and clear modify it in place, so that
     * list must be mutable for them.
     */
    protected List<D> mData;

    public ListAdapter(List<D> initData) {
      mData = initData;
    }

    @Override
    public int getItemCount() {
      return mData.size();
    }

    @Override
    public void set(@NonNull List<D> list) {
      // Replaces the reference, so later add and clear act on this new list.
      mData = list;
      notifyDataSetChanged();
    }

    @Override
    public void add(@NonNull List<D> list) {
      // The size is taken before appending so the inserted range starts at the old end: three
      // items plus two new ones notify range (3, 2).
      int prevItemCount = mData.size();
      mData.addAll(list);
      notifyItemRangeInserted(prevItemCount, list.size());
    }

    @Override
    public void clear() {
      // An already empty list sends no notification.
      if (!mData.isEmpty()) {
        mData.clear();
        notifyDataSetChanged();
      }
    }
  }
}
