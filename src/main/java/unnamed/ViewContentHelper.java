package unnamed;

import android.view.ContentInfo;
import android.view.View;

import java.util.Objects;

public abstract class ViewContentHelper {

    public static String[] getReceiveContentMimeTypes(View view) {
        return view.getReceiveContentMimeTypes();
    }

    /**
     * Returns null when the view consumed everything and the same request when it returned the
     * same payload. Otherwise it returns a new Request wrapping the remainder.
     */
    public static Request performReceiveContent(View view, Request request) {
        ContentInfo payload = request.impl.toContentInfo();
        Objects.requireNonNull(payload);
        ContentInfo result = view.performReceiveContent(payload);
        return result == null ? null
                : result == payload ? request
                        : new Request(new PlatformContentInfo(result));
    }
}
