/*
 * Requests runtime permissions and reduces the per-permission results to one granted flag for
 * every PermListener. The constructor registers with the host for raw results and for state
 * saving, so a pending request's payload survives activity recreation through saveState and
 * restoreState. Only one payload is held at a time, and a new request replaces any earlier pending
 * one.
 */
package su.j2e.af.system;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import su.j2e.af.base.Statable;

public class PermHelperImp
        implements PermHelper,
                   PermHelper.RawPermResultListener,
                   Statable {

    private static final String KEY_DATA =
            PermHelperImp.class.getName() + ".KEY_DATA";

    private Activity mActivity;
    private List<PermListener> mListeners = new ArrayList<>();
    /**
     * Payload of the latest request. It is handed to listeners with its result and then cleared.
     */
    private Serializable mCurrentData;


    public PermHelperImp(PermHost host, Activity activity) {
        mActivity = activity;

        host.addPermResultListener(this);
        host.add(this);
    }


    @Override
    public void requestPerm(String permission, int requestCode, Serializable data) {
        requestPermissionsInternal(new String[]{permission}, requestCode, data);
    }

    @Override
    public void requestPerms(String[] permissions, int requestCode, Serializable data) {
        requestPermissionsInternal(permissions, requestCode, data);
    }


    private void requestPermissionsInternal(String[] perms, int requestCode, Serializable data) {
        mCurrentData = data;


        // Before Android M, permissions are granted at install time, so listeners are told granted
        // at once without any system request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            notifyListeners(true, requestCode);
        } else {
            ActivityCompat.requestPermissions(mActivity, perms, requestCode);
        }
    }

    @Override
    public void onRawPermResult(int requestCode, String[] permissions, int[] grantResults) {
        // Granted only if at least one result came back and all are PERMISSION_GRANTED. An empty
        // array counts as denied, and so does [GRANTED, DENIED].
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }

        notifyListeners(granted, requestCode);
    }

    @Override
    public boolean hasPerm(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean hasPerms(String[] perms) {
        // An empty array returns false, the same rule onRawPermResult uses.
        boolean has = perms.length > 0;
        for (String perm : perms) {
            if (! hasPerm(perm)) {
                has = false;
            }
        }

        return has;
    }

    @Override
    public void addPermListener(PermListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removePermListener(PermListener listener) {
        mListeners.remove(listener);
    }


    private void notifyListeners(boolean granted, int requestCode) {
        for (PermListener listener : mListeners) {
            listener.onPermResult(requestCode, granted, mCurrentData);
        }

        // Cleared after notifying so a later result does not carry the previous request's payload.
        mCurrentData = null;
    }


    @Override
    public void saveState(Bundle bundle) {
        // Saved even when null, in which case restoreState reads null back.
        bundle.putSerializable(KEY_DATA, mCurrentData);
    }

    @Override
    public void restoreState(Bundle bundle) {
        mCurrentData = bundle.getSerializable(KEY_DATA);
    }
}
