/*
 * Holds the basic fields of one contact as an immutable, serializable value, and builds its lookup
 * URI from the id and lookup key.
 */
package su.j2e.af.contacts;

import android.net.Uri;
import android.provider.ContactsContract;

import java.io.Serializable;

public class ContactInfo implements Serializable {

    public final long id;
    public final String lookupKey;
    public final String displayName;
    public final boolean hasNumbers;
    public final long photoId;
    /**
     * The Uri fields are transient. mPhotoUri and mPhotoThumbUri hold their string forms so
     * readResolve can rebuild them after deserialization.
     */
    public final transient Uri photoUri;          //has api level >= 11
    public final transient Uri photoThumbUri;     //has api level >= 11
    private final String mPhotoUri;
    private final String mPhotoThumbUri;

    public ContactInfo(long id, String lookupKey, String displayName, boolean hasNumbers,
                long photoId, Uri photoUri, Uri photoThumbUri) {
        this.id = id;
        this.lookupKey = lookupKey;
        // A null display name is stored as "", so readers never get null here.
        this.displayName = displayName == null ? "" : displayName;
        this.hasNumbers = hasNumbers;
        this.photoId = photoId;
        this.photoUri = photoUri;
        this.photoThumbUri = photoThumbUri;
        mPhotoUri = photoUri == null ? null : photoUri.toString();
        mPhotoThumbUri = photoThumbUri == null ? null : photoThumbUri.toString();
    }

    /**
     * Runs on deserialization and returns a new instance built through the constructor, so the
     * transient Uri fields are parsed back from the saved strings instead of staying null.
     */
    private Object readResolve() {
        return new ContactInfo(id, lookupKey, displayName, hasNumbers, photoId,
                mPhotoUri == null ? null : Uri.parse(mPhotoUri),
                mPhotoThumbUri == null ? null : Uri.parse(mPhotoThumbUri));
    }

    public Uri getLookupUri() {
        return ContactsContract.Contacts.getLookupUri(id, lookupKey);
    }
}
