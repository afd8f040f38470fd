/*
 * Interface for requesting purchases, consumption and the owned item list, with a nested Callback
 * through which an implementation reports connection and each result.
 */
package su.j2e.af.iab;

import java.util.List;

public interface Iab {

    void requestPurchase(String id);

    void requestConsume(String id);

    void requestOwnedItems();

    interface  Callback {

        void onServiceConnected();

        void onReceiveOwnedItems(List<String> list);

        void onCantStartPurchase();

        void onPurchaseResponse(boolean success, String message);

        void onConsumeResponse(boolean success, String message);
    }
}
