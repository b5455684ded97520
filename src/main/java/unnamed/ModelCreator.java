package unnamed;

import androidx.lifecycle.SavedStateHandlesVM;

import kotlin.jvm.functions.Function1;

/**
 * Initializer that FactoryProvider registers for SavedStateHandlesVM: it creates a new, empty one
 * for the given creation extras.
 */
public final class ModelCreator implements Function1 {
    public final int kind;

    public ModelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object extras) {
        return new SavedStateHandlesVM();
    }
}
