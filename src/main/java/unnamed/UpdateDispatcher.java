/*
 * Copies compat Insets into the platform builder inherited from ChildRequestHandler, with the type
 * mask i converted through InsetsTypeMapper.
 */
package unnamed;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public final class UpdateDispatcher extends ChildRequestHandler {
    public UpdateDispatcher() {
    }

    @Override
    public void handleRequest(int i, Insets updateEvent) {
        this.platformBuilder.setInsets(InsetsTypeMapper.toPlatformType(i), updateEvent.toPlatformInsets());
    }

    public UpdateDispatcher(WindowInsetsCompat windowInsetsCompat) {
        super(windowInsetsCompat);
    }
}
