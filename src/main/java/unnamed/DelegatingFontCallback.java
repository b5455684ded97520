/*
 * Wraps another TypefaceCallback. On success it first applies the typeface to the stored paint
 * through fontHelper, then forwards both arguments to the delegate, which therefore sees the paint
 * already updated. Failure reasons pass straight through to the delegate.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class DelegatingFontCallback extends TypefaceCallback {
  public final FontHelper fontHelper;
  public final Context context;
  public final TextPaint paint;
  public final TypefaceCallback delegate;

  public DelegatingFontCallback(
      FontHelper fontHelper,
      Context context,
      TextPaint paint,
      TypefaceCallback delegate) {
    this.fontHelper = fontHelper;
    this.context = context;
    this.paint = paint;
    this.delegate = delegate;
  }

  @Override
  public final void onTypefaceRequestFailed(int reason) {
    delegate.onTypefaceRequestFailed(reason);
  }

  @Override
  public final void onTypefaceRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
    this.fontHelper.applyFont(context, paint, typeface);
    this.delegate.onTypefaceRetrieved(typeface, fontResolvedSynchronously);
  }
}
