package unnamed;

public final class FactoryProvider implements ValueFactory {
    public final int kind;

    public FactoryProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create() {
        switch (this.kind) {
            case 0:
                return new DefaultState();
            default: {
                InitializerBuilder builder = new InitializerBuilder(0);
                ModelCreator creator = new ModelCreator(2);
                builder.addInitializer(ClassRefs.of(StateModel.class), creator);
                return builder.build();
            }
        }
    }
}
