/*
 * Contract for asking for runtime permissions with a request code and a Serializable payload that
 * comes back to listeners with the outcome. A PermHost, which is also a StatableHost, forwards raw
 * results through RawPermResultListener, and PermListener receives one combined granted flag.
 */
package su.j2e.af.system;

import android.support.annotation.Nullable;

import java.io.Serializable;

import su.j2e.af.base.StatableHost;

public interface PermHelper {

    void requestPerm(String permission, int requestCode, Serializable data);

    void requestPerms(String[] permissions, int requestCode, Serializable data);


    boolean hasPerm(String permission);

    boolean hasPerms(String[] permissions);


    void addPermListener(PermListener listener);

    void removePermListener(PermListener listener);


    interface RawPermResultListener {

        void onRawPermResult(int requestCode, String[] permissions, int[] grantResults);
    }


    interface PermHost extends StatableHost {

        void addPermResultListener(RawPermResultListener listener);
    }


    interface PermListener {

        void onPermResult(int requestCode, boolean granted, @Nullable Serializable data);
    }
}
