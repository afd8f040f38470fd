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
    public final Uri photoUri;          //has api level >= 11
    public final Uri photoThumbUri;     //has api level >= 11

    public ContactInfo(long id, String lookupKey, String displayName, boolean hasNumbers,
                long photoId, Uri photoUri, Uri photoThumbUri) {
        this.id = id;
        this.lookupKey = lookupKey;
        this.displayName = displayName == null ? "" : displayName;
        this.hasNumbers = hasNumbers;
        this.photoId = photoId;
        this.photoUri = photoUri;
        this.photoThumbUri = photoThumbUri;
    }

    public Uri getLookupUri() {
        return ContactsContract.Contacts.getLookupUri(id, lookupKey);
    }
}
