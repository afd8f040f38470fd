/*
 * Starts intents from the given context or activity and fans out results to every registered
 * IntentListener. The constructor registers this object with the IntentHost, so the host must call
 * onIntentResult whenever an activity result arrives for these listeners to hear about it.
 */
package su.j2e.af.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IntentHelperImp
        implements IntentHelper,
                   IntentHelper.IntentResultListener {

    protected Context mContext;
    protected Activity mActivity;


    /**
     * Listeners run in registration order; adding the same listener twice makes it run twice.
     */
    private List<IntentHelper.IntentListener> mIntentListeners = new ArrayList<>();


    public IntentHelperImp(IntentHost intentHost, Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
        intentHost.addIntentResultListener(this);
    }


    @Override
    public void startIntentIfCan(Intent intent, int requestCode, boolean forResult) {
        // A null intent, or one no installed activity handles, only triggers
        // onCantResolveActivity, so nothing is launched in those cases.
        if (intent == null || intent.resolveActivity(mContext.getPackageManager()) == null) {
            for (IntentListener listener : mIntentListeners) {
                listener.onCantResolveActivity(requestCode);
            }
        } else {
            if (forResult) {
                // Only an activity can receive a result back, so forResult launches go through
                // mActivity and all others through mContext.
                mActivity.startActivityForResult(intent, requestCode);
            } else {
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    public void addIntentListener(IntentListener listener) {
        mIntentListeners.add(listener);
    }


    @Override
    public void onIntentResult(int requestCode, int resultCode, Intent data) {
        for (IntentListener listener : mIntentListeners) {
            listener.onIntentResult(requestCode, resultCode, data);
        }

        // Every listener first gets the raw result. Only RESULT_OK with non-null data also
        // triggers onIntentResultOk, so a cancelled pick reaches onIntentResult alone.
        if (resultCode == Activity.RESULT_OK && data != null) {
            for (IntentListener listener : mIntentListeners) {
                listener.onIntentResultOk(requestCode, data);
            }
        }
    }
}
