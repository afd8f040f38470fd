/*
 * Robolectric tests for ContactHelperImp, backed by the ContactsStore provider. The test inserts
 * rows into the contacts and data tables, then checks change notifications, listing, search by
 * name and by number, and the extended info for each data kind. It also checks that the extended
 * info survives Java serialization and how numbers are normalized.
 */
package su.j2e.af.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import su.j2e.af.stubs.ContactsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactHelperImpTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Inserts a contact with a lookup key and photo URI built from the name, and returns the new
     * id parsed from the last path segment of the inserted URI.
     */
    private long contact(String name) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        values.put(ContactsContract.Contacts.LOOKUP_KEY, "key-" + name);
        values.put(ContactsContract.Contacts.PHOTO_URI, "content://su.j2e/photo/" + name);
        return Long.parseLong(mContext.getContentResolver()
                .insert(ContactsContract.Contacts.CONTENT_URI, values).getLastPathSegment());
    }

    /**
     * Inserts a data row of the given MIME type. DATA1 holds the main value and DATA4 the extra
     * one, which for organizations comes back as the position.
     */
    private void data(long contactId, String mimeType, String data1, String data4) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.CONTACT_ID, contactId);
        values.put(ContactsContract.Data.MIMETYPE, mimeType);
        values.put(ContactsContract.Data.DATA1, data1);
        values.put(ContactsContract.Data.DATA4, data4);
        mContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }

    private static List<String> names(List<ContactInfo> contacts) {
        List<String> names = new ArrayList<>();
        for (ContactInfo contact : contacts) names.add(contact.displayName);
        return names;
    }

    @Test
    public void contactsFoundWithTheirInfoAndChanges() throws Exception {
        Robolectric.setupContentProvider(ContactsStore.class, ContactsContract.AUTHORITY);
        ContactHelper helper = new ContactHelperImp(mContext);
        final int[] changes = {0};
        ContactHelper.DataChangeListener listener = () -> changes[0]++;
        helper.addDataChangeListener(listener);
        long bob = contact("Bob");
        long ann = contact("Ann");
        data(ann, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "+79120000000", null);
        // A blank number sits between two real ones and must be left out of the extended info.
        data(ann, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, " ", null);
        data(ann, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "+79120000001", null);
        data(ann, CommonDataKinds.Email.CONTENT_ITEM_TYPE, "ann@j2e.su", null);
        data(ann, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, "Moscow", null);
        data(ann, CommonDataKinds.Website.CONTENT_ITEM_TYPE, "https://j2e.su", null);
        data(ann, CommonDataKinds.Note.CONTENT_ITEM_TYPE, "note", null);
        data(ann, CommonDataKinds.Organization.CONTENT_ITEM_TYPE, "J2E", "Boss");
        data(bob, CommonDataKinds.Note.CONTENT_ITEM_TYPE, "bob's", null);
        // Running the looper delivers pending change notifications before the count is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(changes[0] > 0);
        // After removal, inserting Eve must leave the counter unchanged.
        helper.removeDataChangeListener(listener);
        int seen = changes[0];
        contact("Eve");
        ShadowLooper.idleMainLooper();
        assertEquals(seen, changes[0]);

        List<ContactInfo> all = helper.getAllContacts();
        // Bob was inserted before Ann, yet Ann comes first, so contacts are sorted by display
        // name.
        assertEquals(Arrays.asList("Ann", "Bob", "Eve"), names(all));
        assertTrue(all.get(0).hasNumbers);
        // Bob has only a note, so hasNumbers is false for him.
        assertFalse(all.get(1).hasNumbers);
        // Lower-case "bo" still finds Bob, so the name filter ignores case.
        assertEquals(Arrays.asList("Bob"), names(helper.getFilteredContacts("bo")));
        // "+7912" is only part of Ann's numbers, yet it finds her and returns her contact id.
        List<ContactInfo> byNumber = helper.getContactsByNumber("+7912");
        assertEquals(Arrays.asList("Ann"), names(byNumber));
        assertEquals(ann, byNumber.get(0).id);

        ExtContactInfo info = helper.getExtContactInfo(all.get(0));
        assertEquals("Ann", info.base.displayName);
        // Only the two non-blank numbers remain, in the order they were inserted.
        assertEquals(Arrays.asList("+79120000000", "+79120000001"), info.numbers);
        assertEquals(Arrays.asList("ann@j2e.su"), info.emails);
        assertEquals(Arrays.asList("Moscow"), info.addresses);
        assertEquals(Arrays.asList("https://j2e.su"), info.websites);
        assertEquals(Arrays.asList("note"), info.notes);
        assertEquals("J2E", info.organizations.get(0).getName());
        assertEquals("Boss", info.organizations.get(0).getPosition());
        assertEquals(1, info.organizations.size());

        // The photo URI must survive a write and read through Java object streams.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(info);
        out.close();
        ExtContactInfo copy = (ExtContactInfo) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(info.base.photoUri, copy.base.photoUri);
    }

    @Test
    public void normalizeNumberForRussia() {
        // "8 (912) 000-00-00" loses its separators and its leading 8 becomes +7, giving
        // +79120000000. The seven-digit "912-00-00" only loses separators. A number with letters
        // is returned unchanged, and null gives an empty string.
        assertEquals("+79120000000", ContactUtils.normalizeNumber("8 (912) 000-00-00"));
        assertEquals("9120000", ContactUtils.normalizeNumber("912-00-00"));
        assertEquals("8-800-CALL-NOW", ContactUtils.normalizeNumber("8-800-CALL-NOW"));
        assertEquals("", ContactUtils.normalizeNumber(null));
    }
}
