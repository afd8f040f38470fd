package su.j2e.af.contacts;

import android.net.Uri;
import android.support.annotation.RequiresPermission;

import java.util.List;

/**
 * Contacts access wrapper; every query method needs the READ_CONTACTS permission.
 */
public interface ContactHelper {

    /**
     * Called after any change under the contacts content URI, while at least one listener is
     * registered.
     */
    interface DataChangeListener {

        void onContactsDataChanged();
    }

    /**
     * Get list of all contacts
     */
    @RequiresPermission(android.Manifest.permission.READ_CONTACTS)
    List<ContactInfo> getAllContacts();

    /**
     * Get list of contact by name
     *
     * @param query name for filter
     */
    @RequiresPermission(android.Manifest.permission.READ_CONTACTS)
    List<ContactInfo> getFilteredContacts(String query);

    /**
     * Get list of contact by phone number
     *
     * @param phone full phone number
     */
    @RequiresPermission(android.Manifest.permission.READ_CONTACTS)
    List<ContactInfo> getContactsByNumber(String phone);

    /**
     * Returns null when the lookup URI matches no contact.
     */
    @RequiresPermission(android.Manifest.permission.READ_CONTACTS)
    ExtContactInfo getExtContactInfo(Uri lookupUri);

    /**
     * Builds a lookup URI from the base id and lookup key, then behaves like the Uri overload.
     */
    @RequiresPermission(android.Manifest.permission.READ_CONTACTS)
    ExtContactInfo getExtContactInfo(ContactInfo base);

    void addDataChangeListener(DataChangeListener listener);

    void removeDataChangeListener(DataChangeListener listener);
}
