/*
 * Declares four int event codes, plus methods to register and unregister IntConsumer listeners for
 * those events.
 */
package su.j2e.af.mvp;

import su.j2e.af.function.IntConsumer;

public interface MvpView {

    int CREATED = 0;
    int PRE_DESTROY = 1;
    int ON_RESUME = 2;
    int ON_PAUSE = 3;


    void addEventConsumer(IntConsumer consumer);

    void removeEventConsumer(IntConsumer consumer);
}
