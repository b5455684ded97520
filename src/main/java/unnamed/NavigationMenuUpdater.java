package unnamed;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

import java.lang.ref.WeakReference;

final public class NavigationMenuUpdater implements DestinationListener {
    final public WeakReference viewRef;
    final public NavigationController controller;

    public NavigationMenuUpdater(WeakReference viewRef, NavigationController controller) {
        this.viewRef = viewRef;
        this.controller = controller;
    }

    @Override
    final public void onDestinationChanged(NavigationController navController, Destination destination, Bundle bundle) {
        destination.getClass();
        NavigationView navigationView = (NavigationView) viewRef.get();
        // Only a weak reference to the view is kept; once it is collected, the listener removes
        // itself from the controller.
        if (navigationView == null) {
            // The view is gone, so stop listening.
            ControllerState controllerDestination = controller.state;
            controllerDestination.getClass();
            controllerDestination.destinationListeners.remove(this);
            return;
         }
        // Floating destinations leave the checked menu item unchanged.
        if (!(destination instanceof FloatingDestination)) {
            Menu menu = navigationView.getMenu();
            menu.getClass();
            int size = menu.size();
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                int id = item.getItemId();
                Destination target = destination;
                // An item is checked when its id matches the destination or one of its ancestors.
                boolean isShown = BottomSheetUtils.hasDescendantWithId(id, target);
                item.setChecked(isShown);
            }
        }
    }
}
