package su.j2e.af.contacts;

import android.telephony.PhoneNumberUtils;

public class ContactUtils {

    /**
     * Функция приводит номер телефона к нормальному виду
     *
     * @param number номер телефона
     * @return номер, приведённый в соответствие с РФ
     */
    public static String normalizeNumber(String number) {
        if (number == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(number.length());
        for (int i = 0; i < number.length(); i++) {
            char ch = number.charAt(i);
            if (PhoneNumberUtils.isNonSeparator(ch)) {
                sb.append(ch);
            } else if (Character.isLetter(ch)) {
                return number;
            }
        }
        // Counts all kept characters, not just digits. For example, "8 (912) 345-67-89" becomes
        // "+79123456789".
        if (sb.length() == 11 && sb.charAt(0) == '8') {
            sb.replace(0, 1, "+7");
        }
        return sb.toString();
    }
}
