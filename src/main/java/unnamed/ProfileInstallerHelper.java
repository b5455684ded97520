/*
 * Gathers unrelated callbacks and static helpers in one class. Instances log profile installer
 * diagnostics and results, give preference summaries and can print as kotlin.Unit, with the branch
 * chosen by the final kind field, their only state. The static helpers perform an HTTP GET through
 * HttpURLConnection and wrap status, headers and body stream in a ByteArrayPool, turn header maps
 * into Header lists for that fetch, create NavBackStackEntry objects with random ids, delete text
 * around the cursor widened to whole EmojiSpans, and read package signatures.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputConnection;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.emoji2.text.EmojiSpan;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavDestination;
import androidx.navigation.NavViewModelStoreProvider;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.profileinstaller.ProfileInstaller;

import com.android.volley.Header;
import com.android.volley.Request;
import com.brilaria.taeoasset.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ProfileInstallerHelper implements MenuPresenter.Callback, ActivityResultCallback<ActivityResult>, ProfileInstaller.DiagnosticsCallback, Preference.SummaryProvider<Preference> {
    public static ProfileInstallerHelper lastInstance;
    public static ProfileInstallerHelper pendingInstance;

    private final void eventPlaceholder(int placeholder, Object callback) {
    }

    private final void resetPlaceholder() {
    }

    /**
     * The three shared instances have kinds 1, 2 and 3, so none takes the kind-22 branches below,
     * and only UNIT changes toString.
     */
    public static final ProfileInstallerHelper KIND_ONE = new ProfileInstallerHelper(1);

    public static final ProfileInstallerHelper KIND_TWO = new ProfileInstallerHelper(2);

    public static final ProfileInstallerHelper UNIT = new ProfileInstallerHelper(3);


/**
 * The kind value chooses the branch in onDiagnosticReceived, onResultReceived, provideSummary and
 * toString.
 */
public ProfileInstallerHelper(int count) {
        this.kind = count;
    }
    private final int kind;


    @Override
    public void onActivityResult(ActivityResult result) {
        result.toString();
    }

    // One entry per header value; entries with a null key are skipped.
    public static ArrayList flattenMap(Map map) {
        // HttpURLConnection.getHeaderFields lists the status line under a null key, which is why
        // such entries are left out. Example: a map of A to the values 1 and 2 gives Header(A, 1)
        // and Header(A, 2).
        ArrayList arrayList = new ArrayList(map.size());
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (entry.getKey() != null) {
                List<String> list_values = (List<String>) entry.getValue();
                for (String val : list_values) {
                    arrayList.add(new Header((String) entry.getKey(), val));
                }
            }
        }
        return arrayList;
    }

    /**
     * Each call makes a new entry id from a random UUID; the getClass calls throw
     * NullPointerException when the destination or lifecycle state is null, and the last argument
     * passes no saved state.
     */
    public static NavBackStackEntry createBackStackEntry(Context context, NavDestination nextFragment, Bundle bundle, Lifecycle.State lifecycleState, NavViewModelStoreProvider viewModelStoreProvider) {
        String uuid = UUID.randomUUID().toString();
        uuid.getClass();
        nextFragment.getClass();
        lifecycleState.getClass();
        return NavBackStackEntry.Companion.create(context, nextFragment, bundle, lifecycleState, viewModelStoreProvider, uuid, null);
    }


    // Deletes text around the cursor, widened so that every AtomicSpan it touches goes as a whole.
    public static boolean deleteSpannedRange(InputConnection ic, Editable text, int beforeLength, int afterLength, boolean inCodePoints) {
        // Returns false, deleting nothing, when there is no text, a length is negative, there is
        // no cursor or the selection is not collapsed.
        if (text == null) {
            return false;
        }
        if ((beforeLength < 0) || (afterLength < 0)) {
            return false;
        }
        // Selection offsets are -1 when the text has no cursor.
        int min = Selection.getSelectionStart(text);
        int max = Selection.getSelectionEnd(text);
        if ((min == -1) || (max == -1) || (min != max)) {
            return false;
        }
        int max2;
        // Code-point mode counts a surrogate pair as one unit in both directions; running into the
        // start or end early clamps there, while an unpaired surrogate makes the call return
        // false.
        if (inCodePoints) {
            int remaining = Math.max(beforeLength, 0);
            int queryLimit = text.length();
            BeforeCursor:
            {
                // The guard fails only for a bad cursor position, which falls through to min = -1.
                if (min >= 0 && queryLimit >= min && remaining >= 0) {
                    CodePointsLoop:
                    while (true) {
                        // Example: text "ab" then an emoji at indices 2 and 3, cursor at 4,
                        // beforeLength 1: index 3 is a low surrogate, so a pair is pending; index
                        // 2 is a high surrogate, which completes it and leaves min at 2.
                        boolean hasPendingSurrogate = false;
                        while (true) {
                            if (remaining == 0) {
                                break BeforeCursor;
                            }
                            min -= 1;
                            if (min < 0) {
                                if (hasPendingSurrogate) {
                                    break CodePointsLoop;
                                }
                                min = 0;
                                break BeforeCursor;
                            }
                            char codePoint = text.charAt(min);
                            if (hasPendingSurrogate) {
                                if (!Character.isHighSurrogate(codePoint)) {
                                    break CodePointsLoop;
                                }
                                remaining -= 1;
                                break;
                            }
                            if (!Character.isSurrogate(codePoint)) {
                                remaining -= 1;
                                continue;
                            }
                            if (Character.isHighSurrogate(codePoint)) {
                                // A high surrogate met first while walking back has no low partner
                                // after it.
                                break CodePointsLoop;
                            }
                            hasPendingSurrogate = true;
                        }
                    }
                }
                // Invalid start position or unpaired surrogate.
                min = -1;
            }
            int size = Math.max(afterLength, 0);
            max2 = text.length();
            AfterCursor:
            {
                if (max >= 0 && max2 >= max && size >= 0) {
                    CodePointsLoop:
                    while (true) {
                        boolean hasPendingSurrogate = false;
                        while (true) {
                            if (size == 0) {
                                // Only here does the end become the walked position; running off
                                // the end keeps max2 at text.length().
                                max2 = max;
                                break AfterCursor;
                            }
                            if (max >= max2) {
                                if (hasPendingSurrogate) {
                                    break CodePointsLoop;
                                }
                                break AfterCursor;
                            }
                            char c = text.charAt(max);
                            if (hasPendingSurrogate) {
                                if (!Character.isLowSurrogate(c)) {
                                    break CodePointsLoop;
                                }
                                size -= 1;
                                max += 1;
                                break;
                            }
                            if (!Character.isSurrogate(c)) {
                                size -= 1;
                                max += 1;
                                continue;
                            }
                            if (Character.isLowSurrogate(c)) {
                                // Walking forward, a low surrogate met first has no high partner
                                // before it.
                                break CodePointsLoop;
                            }
                            max += 1;
                            hasPendingSurrogate = true;
                        }
                    }
                }
                // Invalid end position or unpaired surrogate.
                max2 = -1;
            }
            if (min == -1 || max2 == -1) {
                return false;
            }
        } else {
            // Char mode only clamps both ends to the text; for cursor 4 and beforeLength 1 it
            // gives the range 3 to 4.
            min = Math.max(min - beforeLength, 0);
            max2 = Math.min(max + afterLength, text.length());
        }
        EmojiSpan[] spans = text.getSpans(min, max2, EmojiSpan.class);
        // Without an EmojiSpan in the range nothing is deleted and false is returned.
        if (spans == null || spans.length <= 0) {
            return false;
        }
        // Each overlapping span widens the range to cover it fully; in the emoji example a span
        // over 2 to 4 turns the char-mode range 3 to 4 into 2 to 4.
        int leftBound = min;
        int rightBound = max2;
        for (EmojiSpan span : spans) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            leftBound = Math.min(spanStart, leftBound);
            rightBound = Math.max(spanEnd, rightBound);
        }
        int deleteStart = Math.max(leftBound, 0);
        int deleteEnd = Math.min(rightBound, text.length());
        // The delete sits inside a batch edit on the InputConnection so it is grouped as one edit.
        ic.beginBatchEdit();
        text.delete(deleteStart, deleteEnd);
        ic.endBatchEdit();
        return true;
    }


    @Override
    public void onCloseMenu(MenuBuilder menu, boolean closeAll) {
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        // Returning false reports that the submenu was not handled here.
        return false;
    }

    public void onScrollProgress(int inputDeviceId, int source, int axis, int deltaInPixels) {
    }

    public void onScrollLimit(int inputDeviceId, int source, int axis, boolean isStart) {
    }

    /**
     * Performs a GET for the request's URL with the given extra headers, using the request's
     * timeout for both connect and read. Responses without a body (1xx, 204, 304) come back with
     * length -1 and no stream, and the connection is disconnected; for any other code the
     * connection stays open behind the returned stream.
     */
    public ByteArrayPool fetchUrl(Request<?> request, Map<String, String> additionalHeaders) throws IOException {
        ByteArrayPool networkResponse = null;
        String urlString = request.getUrl();
        HashMap<String, String> map = new HashMap<>();
        map.putAll(additionalHeaders);
        map.putAll(Collections.<String, String>emptyMap());
        // A malformed URL string throws MalformedURLException, which is an IOException.
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Redirects follow the process-wide HttpURLConnection default.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        connection.setConnectTimeout(request.getTimeoutMs());
        connection.setReadTimeout(request.getTimeoutMs());
        boolean keepConnectionOpen = false;
        // Caching is off, so each call goes to the network.
        connection.setUseCaches(false);
        connection.setDoInput(true);
        // The result is not used.
        "https".equals(url.getProtocol());

        try {
            for (String headerName : map.keySet()) {
                connection.setRequestProperty(headerName, map.get(headerName));
            }

            connection.setRequestMethod("GET");
            int responseCode = connection.getResponseCode();
            // getResponseCode gives -1 when the response is not valid HTTP.
            if (responseCode == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }

            if ((100 <= responseCode && responseCode < 200) || responseCode == 204 || responseCode == 304) {
                ArrayList<Header> responseHeaders = flattenMap(connection.getHeaderFields());
                networkResponse = new ByteArrayPool(responseCode, responseHeaders, -1, null);
                return networkResponse;
            }
            // The body stream keeps the connection; it is not disconnected here.
            keepConnectionOpen = true;
            ArrayList<Header> responseHeaders = flattenMap(connection.getHeaderFields());
            int contentLength = connection.getContentLength();
            ConnectionInputStream stream = new ConnectionInputStream(connection);
            networkResponse = new ByteArrayPool(responseCode, responseHeaders, contentLength, stream);
            return networkResponse;
        } finally {
            // An exception thrown before the body branch, such as the -1 case, still reaches this
            // disconnect.
            if (!keepConnectionOpen) {
                connection.disconnect();
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * passes on to the caller.
     */
    public Signature[] getSignatures(PackageManager pm, String packageName)
            throws PackageManager.NameNotFoundException {
        // GET_SIGNATURES retrieves the signing certificates.
        PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        return packageInfo.signatures;
    }

    @Override
    public void onDiagnosticReceived(int code, Object data) {
        // Every kind except 22 logs the same fixed message, whatever code and data are passed.
        switch (kind) {
            case 22:
                break;
            default:
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
        }
    }

    @Override
    public void onResultReceived(int resultCode, Object throwable) {
        String resultMsg;
        switch (kind) {
            case 22:
                break;
            default:
                // Example: code 2 logs "RESULT_ALREADY_INSTALLED" at debug level; a code with no
                // name, such as 9, logs an empty message.
                switch (resultCode) {
                    case 1:
                        resultMsg = "RESULT_INSTALL_SUCCESS";
                        break;
                    case 2:
                        resultMsg = "RESULT_ALREADY_INSTALLED";
                        break;
                    case 3:
                        resultMsg = "RESULT_UNSUPPORTED_ART_VERSION";
                        break;
                    case 4:
                        resultMsg = "RESULT_NOT_WRITABLE";
                        break;
                    case 5:
                        resultMsg = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                        break;
                    case 6:
                        resultMsg = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                        break;
                    case 7:
                        resultMsg = "RESULT_IO_EXCEPTION";
                        break;
                    case 8:
                        resultMsg = "RESULT_PARSE_EXCEPTION";
                        break;
                    case 10:
                        resultMsg = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                        break;
                    case 11:
                        resultMsg = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                        break;
                    default:
                        resultMsg = "";
                }

                // Codes 6, 7 and 8 log at error level with the data as the Throwable, so for them
                // data must be a Throwable or null, or the cast throws ClassCastException.
                if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
                    Log.d("ProfileInstaller", resultMsg);
                } else {
                    Log.e("ProfileInstaller", resultMsg, (Throwable) throwable);
                }
        }
    }

    public CharSequence provideSummary(Preference pref) {
        // Kind 7 casts to EditTextPreference and all others cast to ListPreference, so the
        // preference type must match the kind. The "not set" text is returned while the value (or
        // the chosen entry) is empty.
        switch (kind) {
            case 7:
                CharSequence summary = ((EditTextPreference) pref).getContext().getString(R.string.not_set);
                CharSequence text = ((EditTextPreference) pref).getText();
                if (!TextUtils.isEmpty(text)) {
                    summary = text;
                }
                return summary;
            default:
                // KIND_ONE, KIND_TWO and UNIT all take this branch, so they need a ListPreference.
                CharSequence title = ((ListPreference) pref).getContext().getString(R.string.not_set);
                CharSequence entry = ((ListPreference) pref).getEntry();
                if (!TextUtils.isEmpty(entry)) {
                    title = entry;
                }
                return title;
        }
    }

    @Override
    public String toString() {
        // UNIT has kind 3, so it prints as kotlin.Unit; other kinds keep the default Object text.
        switch (kind) {
            case 3:
                return "kotlin.Unit";
            default:
                return super.toString();
        }
    }
}
