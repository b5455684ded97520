package unnamed;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.brilaria.taeoasset.R;
import com.brilaria.ui.MainActivity;

/** Back in MainActivity: an open drawer is closed first; otherwise back goes on as usual. */
public final class BackPressedCallback extends OnBackPressedCallback {
    public final MainActivity activity;

    public BackPressedCallback(MainActivity activity) {
        // Enabled from the start, so every back press comes here first.
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        // Needs drawer_layout in the activity's layout; without it this is null and the call below
        // throws.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        // Without an open drawer, the navigation back stack or the activity handles back.
        setEnabled(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        setEnabled(true);
    }
}
