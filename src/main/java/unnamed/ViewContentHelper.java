/*
 * Static bridges from androidx compat types to the platform View content-receiving APIs.
 */
package unnamed;

import android.view.ContentInfo;
import android.view.View;

import androidx.core.view.ContentInfoCompat;

import java.util.Objects;

public abstract class ViewContentHelper {

    public static String[] getReceiveContentMimeTypes(View view) {
        return view.getReceiveContentMimeTypes();
    }

    /**
     * Converts the request to a platform ContentInfo and lets the view consume it. A null result
     * means the view handled all of it. When the platform returns the same payload unchanged, the
     * original request is returned without rewrapping.
     */
    public static ContentInfoCompat performReceiveContent(View view, ContentInfoCompat request) {
        ContentInfo payload = request.toContentInfo();
        Objects.requireNonNull(payload);
        ContentInfo result = view.performReceiveContent(payload);
        return result == null ? null
                : result == payload ? request
                        : ContentInfoCompat.toContentInfoCompat(result);
    }
}
