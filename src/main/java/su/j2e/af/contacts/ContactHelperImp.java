/*
 * Reads contacts from the Android contacts provider and reports changes to them. The list queries
 * go through queryContactsInternal, which builds a filter URI, reads a fixed projection and turns
 * each new contact id into a ContactInfo through fromCursor. getExtContactInfo reads one contact
 * row with all columns. It then runs separate queries, keyed by that contact's id, to fill the
 * detail lists of an ExtContactInfo. One shared ContentObserver is registered when the first
 * listener is added and unregistered when the last one is removed, and each change it sees goes to
 * every listener.
 */
package su.j2e.af.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactHelperImp implements ContactHelper {

    // Detect support Photo_Uri column
    private static final boolean SUPPORT_PHOTO_URI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    /**
     * The order of these columns must match the *_INDEX constants below. Before API 11 the array
     * has only five columns and uses DISPLAY_NAME. The two photo URI indexes are then never read,
     * because fromCursor checks SUPPORT_PHOTO_URI first.
     */
    @SuppressLint("InlinedApi")
    private static final String FILTER_PROJ[] = SUPPORT_PHOTO_URI
            ? new String[]{
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.LOOKUP_KEY,
            ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
            ContactsContract.Contacts.HAS_PHONE_NUMBER,
            ContactsContract.Contacts.PHOTO_ID,
            ContactsContract.Contacts.PHOTO_URI,
            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
    }
            : new String[]{
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.LOOKUP_KEY,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.HAS_PHONE_NUMBER,
            ContactsContract.Contacts.PHOTO_ID,
    };
    /**
     * These are positions in FILTER_PROJ. The column at ID_INDEX is replaced for each query by the
     * id column that the caller passes in.
     */
    private static final int ID_INDEX = 0;
    private static final int LOOKUP_KEY_INDEX = 1;
    private static final int DISPLAY_NAME_INDEX = 2;
    private static final int HAS_NUMBERS_INDEX = 3;
    private static final int PHOTO_ID_INDEX = 4;
    private static final int PHOTO_URI_INDEX = 5;
    private static final int PHOTO_THUMB_URI_INDEX = 6;
    private Context mContext;
    /**
     * This is an ArrayList, so it keeps the order in which listeners were added and allows
     * duplicates. A listener added twice is notified twice and must be removed twice.
     */
    private List<DataChangeListener> mDataListeners = new ArrayList<>();
    /**
     * The observer uses a null Handler. Because deliverSelfNotifications returns true, it also
     * reacts to changes that were flagged as self changes.
     */
    private ContentObserver mHelperContactObserver = new ContentObserver(null) {
        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Each change fans out to the listeners in the order they were added, with no
            // filtering by what changed.
            for (DataChangeListener dataListener : mDataListeners) {
                dataListener.onContactsDataChanged();
            }
        }
    };

    public ContactHelperImp(Context context) {
        mContext = context;
    }

    @Override
    public List<ContactInfo> getAllContacts() {
        // Delegates to the name filter with an empty query, so it shares that method's projection,
        // ordering and de-duplication.
        return getFilteredContacts("");
    }

    @Override
    public List<ContactInfo> getFilteredContacts(String query) {
        // For the contacts filter URI, each row is a contact, so Contacts._ID is the contact id.
        return queryContactsInternal(ContactsContract.Contacts.CONTENT_FILTER_URI, query, ContactsContract.Contacts._ID);
    }

    @Override
    public List<ContactInfo> getContactsByNumber(String number) {
        // Rows from the phone filter URI are phone data rows, so CONTACT_ID is read as the id. A
        // contact with two matching numbers returns two rows, and the id set in
        // queryContactsInternal collapses them into one entry.
        return queryContactsInternal(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, number,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
    }

    private List<ContactInfo> queryContactsInternal(Uri baseFilterUri, String filter, String idColumn) {
        // Uri.encode keeps the filter inside a single path segment. For example, "a/b c" becomes
        // "a%2Fb%20c" rather than adding extra path segments.
        final Uri filterUri = Uri.withAppendedPath(baseFilterUri, Uri.encode(filter));
        // Cloning keeps the shared static array unchanged, so setting the id column for this query
        // does not affect other calls.
        final String[] projection = FILTER_PROJ.clone();
        projection[ID_INDEX] = idColumn;
        // Results are sorted by display name. A null cursor is allowed and yields an empty list.
        Cursor cursor = mContext.getContentResolver().query(filterUri, projection, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        List<ContactInfo> result = new ArrayList<>();
        Set<Long> ids = new HashSet<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Set.add returns false for an id already seen, so only the first row of each
                // contact is kept. For example, rows with ids 5, 5, 7 give two entries.
                if (!ids.add(cursor.getLong(ID_INDEX))) continue;
                result.add(fromCursor(cursor,
                        ID_INDEX, LOOKUP_KEY_INDEX, DISPLAY_NAME_INDEX,
                        HAS_NUMBERS_INDEX, PHOTO_ID_INDEX,
                        PHOTO_URI_INDEX, PHOTO_THUMB_URI_INDEX
                ));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Column positions are passed in so the same mapping works for the fixed projection and for
     * indexes looked up by name. On API levels below 11 the photo URI indexes are never read, and
     * both photo URIs stay null.
     */
    private ContactInfo fromCursor(Cursor cursor,
                                   int idIndex, int lookupKeyIndex, int displayNameIndex,
                                   int hasPhoneIndex, int photoIdIndex,
                                   int photoUriIndex, int photoThumbUriIndex) {
        Uri photoUri = null;
        Uri photoThumbUri = null;
        if (SUPPORT_PHOTO_URI) {
            String uri = cursor.getString(photoUriIndex);
            if (uri != null) {
                photoUri = Uri.parse(uri);
            }
            uri = cursor.getString(photoThumbUriIndex);
            if (uri != null) {
                photoThumbUri = Uri.parse(uri);
            }
        }
        return new ContactInfo(
                cursor.getLong(idIndex),
                cursor.getString(lookupKeyIndex),
                cursor.getString(displayNameIndex),
                cursor.getInt(hasPhoneIndex) > 0,
                cursor.getLong(photoIdIndex),
                photoUri, photoThumbUri
        );
    }

    @SuppressLint("InlinedApi")
    @Nullable
    @Override
    public ExtContactInfo getExtContactInfo(Uri lookupUri) {
        ExtContactInfo extContactInfo = null;
        // A null projection returns all columns, which is why each column index below is looked up
        // by name.
        Cursor c = mContext.getContentResolver().query(lookupUri, null, null, null, null);
        if (c != null) {
            // If the lookup URI matches no row, the method returns null, as its @Nullable mark
            // allows.
            if (c.moveToFirst()) {
                int photoUriColumn = -1;
                int photoThumbUriColumn = -1;
                if (SUPPORT_PHOTO_URI) {
                    photoUriColumn = c.getColumnIndex(ContactsContract.Contacts.PHOTO_URI);
                    photoThumbUriColumn = c.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);
                }
                ContactInfo baseInfo = fromCursor(
                        c,
                        c.getColumnIndex(ContactsContract.Contacts._ID),
                        c.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY),
                        c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME),
                        c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER),
                        c.getColumnIndex(ContactsContract.Contacts.PHOTO_ID),
                        photoUriColumn,
                        photoThumbUriColumn
                );

                // The base info is built first, because its id is the key for every detail query
                // that follows.
                extContactInfo = new ExtContactInfo(baseInfo);

                // The numeric contact id is concatenated straight into the selection, so the text
                // contains only digits and no selection arguments are needed.
                extContactInfo.numbers = getNoEmptyRowsList(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + baseInfo.id,
                        ContactsContract.CommonDataKinds.Phone.NUMBER);
                extContactInfo.emails = getNoEmptyRowsList(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + baseInfo.id,
                        ContactsContract.CommonDataKinds.Email.DATA
                );
                extContactInfo.addresses = getNoEmptyRowsList(
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = " + baseInfo.id,
                        ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS
                );
                // Websites and notes are stored in the generic Data table, so the selection also
                // matches the MIMETYPE of that kind of row.
                extContactInfo.websites = getNoEmptyRowsList(
                        ContactsContract.Data.CONTENT_URI,
                        ContactsContract.Data.CONTACT_ID + " = " + baseInfo.id +
                                " and " + ContactsContract.Data.MIMETYPE +
                                " = '" + ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE + "'",
                        ContactsContract.CommonDataKinds.Website.URL
                );
                extContactInfo.notes = getNoEmptyRowsList(
                        ContactsContract.Data.CONTENT_URI,
                        ContactsContract.Data.CONTACT_ID + " = " + baseInfo.id +
                                " and " + ContactsContract.Data.MIMETYPE +
                                " = '" + ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE + "'",
                        ContactsContract.CommonDataKinds.Note.NOTE
                );

                // Organizations need two columns from each row, so they use their own query
                // instead of getNoEmptyRowsList.
                extContactInfo.organizations = getOrganizations(baseInfo.id);
            }
            c.close();
        }
        return extContactInfo;
    }

    /**
     * Each Data row of the organization type becomes one Organization. The setters ignore null or
     * blank values, so a row with no title keeps an empty position.
     */
    private List<ExtContactInfo.Organization> getOrganizations(long contactId) {
        List<ExtContactInfo.Organization> result = new ArrayList<>();
        Cursor cursor = mContext.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                null,
                ContactsContract.Data.CONTACT_ID + " = " + contactId +
                        " and " + ContactsContract.Data.MIMETYPE +
                        " = '" + ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE + "'",
                null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ExtContactInfo.Organization organization = new ExtContactInfo.Organization();
                organization.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA)));
                organization.setPosition(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE)));
                result.add(organization);
            }
            cursor.close();
        }
        return result;
    }

    @Override
    public ExtContactInfo getExtContactInfo(ContactInfo base) {
        // Looks the contact up again through a lookup URI built from the stored id and lookup key.
        return getExtContactInfo(base.getLookupUri());
    }

    @Override
    public void addDataChangeListener(DataChangeListener listener) {
        // The observer is registered only when the list goes from empty to non-empty. Passing true
        // for the second argument also reports changes under URIs that descend from the contacts
        // URI.
        if (mDataListeners.isEmpty()) {
            mContext.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mHelperContactObserver);
        }
        mDataListeners.add(listener);
    }

    @Override
    public void removeDataChangeListener(DataChangeListener listener) {
        // The observer is unregistered only when a listener was actually removed and none remain.
        // Removing an unknown listener leaves the registration unchanged.
        if (mDataListeners.remove(listener) && mDataListeners.isEmpty()) {
            mContext.getContentResolver().unregisterContentObserver(mHelperContactObserver);
        }
    }

    /**
     * Returns the named column from each row of the query, skipping null and whitespace-only
     * values. For example, "  " is dropped and " 123 " is kept as it is.
     */
    private List<String> getNoEmptyRowsList(Uri uri, String selection, String columnName) {
        List<String> result = new ArrayList<>();
        Cursor cursor = mContext.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String s = cursor.getString(cursor.getColumnIndex(columnName));
                if (s != null && TextUtils.getTrimmedLength(s) > 0) {
                    result.add(s);
                }
            }
            cursor.close();
        }
        return result;
    }
}
