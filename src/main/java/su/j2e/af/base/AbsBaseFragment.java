/*
 * Base fragment that forwards lifecycle callbacks to FragmentEventObs listeners, saves and
 * restores registered Statable objects, and sends MVP events (CREATED, ON_RESUME, ON_PAUSE,
 * PRE_DESTROY) to IntConsumer subscribers through an IntSource. In each callback, lifecycle
 * listeners are notified before MVP consumers. Statables restore in onViewCreated, after
 * VIEW_CREATED listeners run and before CREATED reaches consumers.
 */
package su.j2e.af.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import su.j2e.af.function.IntConsumer;
import su.j2e.af.function.IntSource;
import su.j2e.af.mvp.MvpView;

public abstract class AbsBaseFragment extends Fragment implements BaseFragment, MvpView {

    /**
     * Merges args into existing arguments, so keys already present are overwritten by values from
     * args; with no arguments yet, the given bundle itself is attached. Returns the same fragment
     * for chaining.
     */
    public static <T extends Fragment> T addArgs(T fragment, Bundle args) {
        if (fragment.getArguments() == null) {
            fragment.setArguments(args);
        } else {
            fragment.getArguments().putAll(args);
        }
        return fragment;
    }

    private final FragmentEventObs.Helper mLifecycleObsHelper = new FragmentEventObs.Helper();
    private final List<Statable> mStatables = new ArrayList<>();
    private final IntSource mMvpEventConsumable = new IntSource();

    @Override
    public void addEventConsumer(IntConsumer eventConsumer) {
        mMvpEventConsumable.add(eventConsumer);
    }

    @Override
    public void removeEventConsumer(IntConsumer consumer) {
        mMvpEventConsumable.remove(consumer);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLifecycleObsHelper.notifyEvent(FragmentEventObs.VIEW_CREATED, view, savedInstanceState);

        // A null bundle means a fresh view, so statables are restored only when saved state
        // exists.
        if (savedInstanceState != null) {
            for (Statable statable : mStatables) statable.restoreState(savedInstanceState);
        }

        mMvpEventConsumable.acceptAll(MvpView.CREATED);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifecycleObsHelper.notifyEvent(FragmentEventObs.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifecycleObsHelper.notifyEvent(FragmentEventObs.RESUME);
        mMvpEventConsumable.acceptAll(MvpView.ON_RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        mLifecycleObsHelper.notifyEvent(FragmentEventObs.PAUSE);
        mMvpEventConsumable.acceptAll(MvpView.ON_PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        mLifecycleObsHelper.notifyEvent(FragmentEventObs.STOP);
    }

    @Override
    public void onDestroyView() {
        // Both notifications happen before super.onDestroyView() so listeners and consumers still
        // run while the view exists.
        mLifecycleObsHelper.notifyEvent(FragmentEventObs.DESTROY_VIEW);
        mMvpEventConsumable.acceptAll(MvpView.PRE_DESTROY);
        super.onDestroyView();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mLifecycleObsHelper.notifyEvent(FragmentEventObs.VIEW_STATE_RESTORED, savedInstanceState);
    }

    @Override
    public void add(FragmentEventObs.Listener listener) {
        mLifecycleObsHelper.add(listener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Statables write before super saves the rest of the fragment state.
        for (Statable statable : mStatables) statable.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void add(Statable statable) {
        mStatables.add(statable);
    }
}
