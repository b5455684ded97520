package unnamed;

public final class UpdateDispatcher extends ChildRequestHandler {
    public UpdateDispatcher() {
    }

    @Override
    public void handleRequest(int i, UpdateEvent updateEvent) {
        // Converts both the type index and the event's insets to platform form before storing them
        // on builder.
        ViewUpdater.setInsets(this.builder, ResourceMapper.toPlatformType(i), updateEvent.toPlatformInsets());
    }

    public UpdateDispatcher(WindowInsetsCompat windowInsetsCompat) {
        super(windowInsetsCompat);
    }
}
