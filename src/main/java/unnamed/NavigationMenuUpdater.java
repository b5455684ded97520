/*
 * Keeps a NavigationView's checked menu items in step with the NavController's current
 * destination. The view is held weakly, and once it has been collected the listener removes itself
 * from the controller. Floating destinations such as dialogs leave the checked items as they were.
 */
package unnamed;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.navigation.FloatingWindow;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.google.android.material.navigation.NavigationView;

import java.lang.ref.WeakReference;

final public class NavigationMenuUpdater implements NavController.OnDestinationChangedListener {
    final public WeakReference viewRef;
    final public NavController controller;

    public NavigationMenuUpdater(WeakReference viewRef, NavController controller) {
        this.viewRef = viewRef;
        this.controller = controller;
    }

    @Override
    final public void onDestinationChanged(NavController navController, NavDestination destination, Bundle bundle) {
        // Throws NullPointerException at once if destination is null.
        destination.getClass();
        NavigationView navigationView = (NavigationView) viewRef.get();
        if (navigationView == null) {
            // The view is gone, so stop listening.
            controller.removeOnDestinationChangedListener(this);
            return;
         }
        if (!(destination instanceof FloatingWindow)) {
            Menu menu = navigationView.getMenu();
            menu.getClass();
            int size = menu.size();
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                int id = item.getItemId();
                NavDestination target = destination;
                // An item is checked when BottomSheetUtils.hasDescendantWithId matches its id for
                // this destination; every other item is unchecked, so the loop also clears the
                // previous selection.
                boolean isShown = BottomSheetUtils.hasDescendantWithId(id, target);
                item.setChecked(isShown);
            }
        }
    }
}
