/*
 * Copies one inset type into the inherited platform builder, mapping the compat type code to the
 * platform type and converting the Insets first.
 */
package unnamed;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public class ChildRequestHandler extends RequestHandlerBase {
	public ChildRequestHandler() {
	}

	@Override
	public void handleRequest(int requestCode, Insets updateEvent) {
		this.platformBuilder.setInsets(InsetsTypeMapper.toPlatformType(requestCode), updateEvent.toPlatformInsets());
	}

	public ChildRequestHandler(WindowInsetsCompat insets) {
		super(insets);
	}
}
