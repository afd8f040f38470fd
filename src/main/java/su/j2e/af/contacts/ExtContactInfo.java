/*
 * Groups a ContactInfo with its detail lists as a mutable, serializable record. Each list starts
 * as an immutable empty list and is meant to be replaced as a whole rather than added to.
 */
package su.j2e.af.contacts;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class ExtContactInfo implements Serializable {
    public ContactInfo base;
    public List<String> numbers = Collections.emptyList();
    public List<String> emails = Collections.emptyList();
    public List<String> addresses = Collections.emptyList();
    public List<String> websites = Collections.emptyList();
    public List<String> notes = Collections.emptyList();
    public List<Organization> organizations = Collections.emptyList();

    public ExtContactInfo(ContactInfo base) {
        this.base = base;
    }

    /**
     * Keeps a name and a position, both starting as "". Each setter ignores null or
     * whitespace-only input, so a field keeps its last valid value.
     */
    public static class Organization implements Serializable {
        private String name = "";
        private String position = "";

        public String getName() {
            return name;
        }

        public String getPosition() {
            return position;
        }

        public void setName(String name) {
            if (isValid(name)) {
                this.name = name;
            }
        }

        public void setPosition(String position) {
            if (isValid(position)) {
                this.position = position;
            }
        }

        private boolean isValid(String data) {
            return data != null && TextUtils.getTrimmedLength(data) > 0;
        }
    }
}
