/*
 * Builds standard Android intents for each common action and hands each launch to the inherited
 * startIntentIfCan, which reports unresolvable intents to listeners instead of launching them.
 * Only pickContact and recognizeVoice always request a result, and sendEmail leaves that choice to
 * its caller; the other launches start without one. getRecognitionResults reads back the
 * recognizer's list, and getSupportedLang queries recognizers by ordered broadcast and passes the
 * languages to a callback.
 */
package su.j2e.af.system;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.speech.RecognizerIntent;

import java.util.ArrayList;
import java.util.List;

import su.j2e.af.contacts.ContactInfo;

public class CommonIntentHelperImp extends IntentHelperImp
        implements CommonIntentHelper {
    /**
     * Extra key under which recognizers may return display names for supported languages; read in
     * getSupportedLang.
     */
    private static final String SUPPORT_LANGUAGE_NAMES = "android.speech.extra.SUPPORTED_LANGUAGE_NAMES";


    public CommonIntentHelperImp(IntentHost intentHost, Context context, Activity activity) {
        super(intentHost, context, activity);

    }


    @Override
    public void openContact(ContactInfo info, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                                   ContactsContract.Contacts.getLookupUri(info.id, info.lookupKey));

        startIntentIfCan(intent, requestCode, false);
    }

    @Override
    public void openAppPrefs(String packageName, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                   Uri.parse("package:" + packageName));

        startIntentIfCan(intent, requestCode, false);
    }

    @Override
    public void runApp(String packageName, int requestCode) {
        // getLaunchIntentForPackage returns null when the package has no launchable activity, and
        // startIntentIfCan treats a null intent as unresolvable and notifies listeners.
        Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(packageName);

        startIntentIfCan(intent, requestCode, false);
    }

    @Override
    public void openUrl(String url, int requestCode) {
        startIntentIfCan(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode, false);
    }

    @Override
    public void send(String text, int requestCode) {
        Intent shareIntent = new Intent()
                .setAction(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_TEXT, text)
                .setType("text/plain");
        // The chooser makes the system show an app picker every time, here with no custom title.
        Intent chooserIntent = Intent.createChooser(shareIntent, null);
        startIntentIfCan(chooserIntent, requestCode, false);
    }

    @Override
    public void pickContact(int requestCode) {

        startIntentIfCan(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                         requestCode,
                         true);
    }

    @Override
    public void recognizeVoice(int requestCode, String prompt, String lang) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // A null prompt or language is left out of the intent, so the recognizer falls back to its
        // own defaults.
        if (prompt != null) {
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
        }
        if (lang != null) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang);
        }

        startIntentIfCan(intent, requestCode, true);
    }

    @Override
    public List<String> getRecognitionResults(Intent intent) {
        // Returns an empty list, never null, when the intent has no extras or no results entry; a
        // found list is returned as is.
        if (intent.getExtras() != null) {
            ArrayList<String> recognizingResults =
                    (ArrayList<String>) intent.getExtras().get(RecognizerIntent.EXTRA_RESULTS);
            if (recognizingResults != null) {
                return recognizingResults;
            }
        }
        return new ArrayList<>();
    }

    @Override
    public void getSupportedLang(final SupportedLangCallback callback) {
        final Intent detailsIntent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
        // The ordered broadcast starts with code RESULT_OK and no extras. The receiver given here
        // is the final one, so it runs after every recognizer has had a chance to add its extras.
        mContext.sendOrderedBroadcast(detailsIntent, null,
                                      new BroadcastReceiver() {
                                          @Override
                                          public void onReceive(Context context, Intent intent) {
                                              // getResultExtras(true) creates an empty bundle if
                                              // no receiver set one, so results is never null;
                                              // when no recognizer answered, both lists read as
                                              // null.
                                              Bundle results = getResultExtras(true);
                                              List<String> lang =
                                                      results.getStringArrayList(
                                                              RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);

                                              List<String> langNames =
                                                      results.getStringArrayList(
                                                              SUPPORT_LANGUAGE_NAMES);

                                              // When display names are missing, the language codes
                                              // double as names so callers still get two lists.
                                              // When codes are missing, both values are passed
                                              // exactly as read.
                                              if (lang != null && langNames == null) {
                                                  langNames = lang;
                                              }

                                              callback.onLangReceived(lang, langNames);
                                          }
                                      }, null, Activity.RESULT_OK, null, null);
    }

    @Override
    public void sendEmail(String email, String subject, String text, int requestCode,
                          boolean forResult) {
        // ACTION_SENDTO with a mailto URI limits matching to email apps; the address is appended
        // to the URI unencoded.
        Intent emailIntent =
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);

        startIntentIfCan(emailIntent, requestCode, forResult);
    }

    @Override
    public void dial(String phone, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));

        startIntentIfCan(intent, requestCode, false);
    }

    @Override
    public void call(String phone, int requestCode) {
        // ACTION_CALL places the call directly, unlike ACTION_DIAL above, and Android requires the
        // CALL_PHONE permission for it.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));

        startIntentIfCan(intent, requestCode, false);
    }
}
