/*
 * Extends IntentHelper with common system actions: opening contacts, app settings, apps and URLs,
 * sharing, picking contacts, voice recognition, email, dialing and calling. Each launch takes a
 * request code that the implementation passes to startIntentIfCan.
 */
package su.j2e.af.system;

import android.content.Intent;

import java.util.List;

import su.j2e.af.contacts.ContactInfo;

public interface CommonIntentHelper extends IntentHelper {

    /**
     * Request codes 100 to 108 let callers tell results and failures apart in IntentListener
     * callbacks.
     */
    int REQUEST_CODE_SHARE = 100;
    int REQUEST_CODE_RATE = 101;
    int REQUEST_CODE_OPEN = 102;
    int REQUEST_CODE_SEND = 103;
    int REQUEST_CODE_VIEW = 104;
    int REQUEST_CODE_RECOGNIZE = 105;
    int REQUEST_CODE_PICK = 106;
    int REQUEST_CODE_PREFS = 107;
    int REQUEST_CODE_COMMON = 108;


    void openContact(ContactInfo info, int requestCode);

    void openAppPrefs(String packageName, int requestCode);

    void runApp(String packageName, int requestCode);

    void openUrl(String url, int requestCode);

    void send(String text, int requestCode);

    void pickContact(int requestCode);

    void recognizeVoice(int requestCode, String prompt, String lang);

    List<String> getRecognitionResults(Intent intent);

    void getSupportedLang(SupportedLangCallback callback);

    void sendEmail(String email, String subject, String text, int requestCode, boolean forResult);

    void dial(String phone, int requestCode);

    void call(String phone, int requestCode);


    /**
     * Receives supported recognition language codes and their display names, both as built by
     * getSupportedLang.
     */
    interface SupportedLangCallback {

        void onLangReceived(List<String> lang, List<String> langNames);
    }
}
