/*
 * Input filter that runs typed text through EmojiCompat once EmojiCompat has loaded. Before that,
 * it returns the input unchanged and registers an InputFilterWarning as the load callback. The
 * warning object is created once per filter and kept in warningPopup.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/** 필터 관리자의 상태에 따라 입력값에 필터를 적용하거나, 상태 콜백을 등록하는 Filter */
public final class EmojiInputFilter implements InputFilter {

    public final TextView view;
    public InputFilterWarning warningPopup;

    public EmojiInputFilter(TextView view) {
        this.view = view;
    }

    @Override
    public final CharSequence filter(CharSequence replacement, int start, int end, Spanned dest, int dstart, int dend) {

        // Layout previews skip EmojiCompat entirely.
        if (view.isInEditMode()) return replacement;

        EmojiCompat emojiCompat = EmojiCompat.get();
        // Load state 1 is EmojiCompat's succeeded state, and 0 and 3 are loading and default. The
        // failed state falls through and leaves the input untouched.
        switch (emojiCompat.getLoadState()) {

            case 1: { // 필터 적용

                // Filtering is skipped only when the destination is empty at position 0 and the
                // replacement is the view's own text object.
                if (dend > 0 || dstart > 0 || dest.length() > 0 || replacement != view.getText()) {
                    CharSequence subSequence = null == replacement ?
                            null : (0 == start && end == replacement.length()) ?
                            replacement : replacement.subSequence(start, end);
                    if (subSequence == null)
                        subSequence = replacement;
                    else
                        subSequence = EmojiCompat.get().process(subSequence, 0, subSequence.length());

                    return subSequence;
                }

                break;
            }

            case 0:
            case 3: { // 콜백 등록 후 입력값은 그대로 반환

                if (null == warningPopup) {
                    warningPopup = new InputFilterWarning(view, this);
                }
                emojiCompat.registerInitCallback(warningPopup);
                break;
            }
        }
        return replacement;
    }
}
