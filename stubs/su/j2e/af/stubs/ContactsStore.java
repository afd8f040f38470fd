/*
 * Stand-in for the device's contacts store (authority com.android.contacts), over an in-memory
 * SQLite database: only the queries that ContactHelperImp makes, and inserts to fill it.
 */
package su.j2e.af.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

public class ContactsStore extends ContentProvider {

    private static final int CONTACTS = 1;
    private static final int CONTACTS_FILTER = 2;
    private static final int CONTACTS_LOOKUP = 3;
    private static final int PHONES_FILTER = 4;
    private static final int DATA = 5;
    private static final int PHONES = 6;
    private static final int EMAILS = 7;
    private static final int POSTALS = 8;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String authority = ContactsContract.AUTHORITY;
        MATCHER.addURI(authority, "contacts", CONTACTS);
        MATCHER.addURI(authority, "contacts/filter", CONTACTS_FILTER);
        MATCHER.addURI(authority, "contacts/filter/*", CONTACTS_FILTER);
        MATCHER.addURI(authority, "contacts/lookup/*/#", CONTACTS_LOOKUP);
        MATCHER.addURI(authority, "data/phones/filter/*", PHONES_FILTER);
        MATCHER.addURI(authority, "data", DATA);
        MATCHER.addURI(authority, "data/phones", PHONES);
        MATCHER.addURI(authority, "data/emails", EMAILS);
        MATCHER.addURI(authority, "data/postals", POSTALS);
    }

    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, lookup TEXT, display_name TEXT,"
                        + " photo_id INTEGER, photo_uri TEXT, photo_thumb_uri TEXT)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER,"
                        + " mimetype TEXT, data1 TEXT, data4 TEXT)");
                db.execSQL("CREATE VIEW contacts_view AS SELECT _id, lookup, display_name, EXISTS"
                        + " (SELECT 1 FROM data WHERE contact_id = contacts._id AND mimetype = '"
                        + CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number,"
                        + " photo_id, photo_uri, photo_thumb_uri FROM contacts");
                db.execSQL("CREATE VIEW phones_view AS SELECT data._id AS _id, contact_id, data1, lookup,"
                        + " display_name, has_phone_number, photo_id, photo_uri, photo_thumb_uri"
                        + " FROM data JOIN contacts_view c ON c._id = contact_id WHERE mimetype = '"
                        + CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
        }.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String last = uri.getPathSegments().size() > 2 ? uri.getLastPathSegment() : "";
        switch (MATCHER.match(uri)) {
            case CONTACTS_FILTER:
                return mDb.query("contacts_view", projection, "display_name LIKE ?",
                        new String[]{"%" + last + "%"}, null, null, sortOrder);
            case PHONES_FILTER:
                return mDb.query("phones_view", projection, "data1 LIKE ?",
                        new String[]{last + "%"}, null, null, sortOrder);
            case CONTACTS_LOOKUP:
                return mDb.query("contacts_view", projection, "lookup = ? AND _id = ?",
                        new String[]{uri.getPathSegments().get(2), last}, null, null, sortOrder);
            case DATA:
                return mDb.query("data", projection, selection, selectionArgs, null, null, sortOrder);
            case PHONES:
                // Selection arguments are dropped for the phone, email and postal queries, so
                // their values must be written into the selection itself; the Android contacts
                // provider binds selectionArgs.
                return queryData(CommonDataKinds.Phone.CONTENT_ITEM_TYPE, projection, selection, sortOrder);
            case EMAILS:
                return queryData(CommonDataKinds.Email.CONTENT_ITEM_TYPE, projection, selection, sortOrder);
            case POSTALS:
                return queryData(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, projection, selection, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    private Cursor queryData(String mimeType, String[] projection, String selection, String sortOrder) {
        return mDb.query("data", projection, "mimetype = '" + mimeType + "' AND (" + selection + ")",
                null, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        if (match != CONTACTS && match != DATA) throw new IllegalArgumentException("Unknown uri " + uri);
        long id = mDb.insert(match == CONTACTS ? "contacts" : "data", null, values);
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI here, while the Android contacts provider returns
        // its directory and item types.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates and deletes throw in this stub, whereas the Android contacts provider carries
        // them out.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
