/*
 * Contract for starting intents and reporting their outcomes. An IntentHost forwards raw activity
 * results to an IntentResultListener, while IntentListener receives those results, an OK-only
 * variant and a notice when no activity can handle an intent. IntentListenerAdapter gives empty
 * defaults so listeners override only what they need.
 */
package su.j2e.af.system;

import android.content.Intent;

public interface IntentHelper {

    void startIntentIfCan(Intent intent, int requestCode, boolean forResult);

    void addIntentListener(IntentListener listener);


    interface IntentResultListener {

        void onIntentResult(int requestCode, int resultCode, Intent data);
    }


    interface IntentHost {

        void addIntentResultListener(IntentResultListener listener);
    }


    interface IntentListener {

        void onIntentResultOk(int requestCode, Intent data);

        void onCantResolveActivity(int requestCode);

        void onIntentResult(int requestCode, int resultCode, Intent data);
    }


    abstract class IntentListenerAdapter implements IntentListener {

        @Override
        public void onIntentResultOk(int requestCode, Intent data) {}

        @Override
        public void onCantResolveActivity(int requestCode) {}

        @Override
        public void onIntentResult(int requestCode, int resultCode, Intent data) {}
    }
}
