package unnamed;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/** Click listener by kind; kind 2: the toolbar's navigation button opens the drawer. */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Only kind 2 acts, and target must then be a DrawerLayout or the cast throws; other kinds
        // do nothing.
        if (kind == 2) {
            ((DrawerLayout) target).open();
        }
    }
}
