/*
 * Holds the settings for one dialog in public fields that callers fill in: title, subtitle,
 * message, icon, items or adapter, custom view and listeners. It also keeps the themed context it
 * was built for and a layout inflater taken from that context.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

public final class AlertBuilder {
   public ListAdapter adapter;
   public boolean cancelable;
   public int checkedItem = -1;
   public final ContextThemeWrapper context;
   public View customView;
   public Drawable icon;
   public DialogInterface.OnClickListener clickListener;
   public final LayoutInflater inflater;
   public DialogItems listItems;
   public DialogListener listener;
   public String message;
   public CharSequence title;
   public CharSequence subtitle;

   public AlertBuilder(ContextThemeWrapper context) {
      this.context = context;
      this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
   }
}
