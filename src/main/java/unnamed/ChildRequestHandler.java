package unnamed;

public class ChildRequestHandler extends RequestHandlerBase {
	public ChildRequestHandler() {
	}

	/**
	 * requestCode is converted to the platform inset type before it is written to the platform
	 * builder.
	 */
	@Override
	public void handleRequest(int requestCode, UpdateEvent updateEvent) {
		InsetsApi.setInsets(this.platformBuilder, InsetTypes.toPlatformType(requestCode), updateEvent.toPlatformInsets());
	}

	public ChildRequestHandler(WindowInsetsState insets) {
		super(insets);
	}
}
