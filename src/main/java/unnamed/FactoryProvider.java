/*
 * Supplies one of two objects on demand, chosen by kind: kind 0 yields a new DefaultState, and any
 * other kind yields a ViewModelProvider.Factory whose single initializer creates
 * SavedStateHandlesVM. Each invoke builds a new object.
 */
package unnamed;

import androidx.lifecycle.SavedStateHandlesVM;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FactoryProvider implements Function0 {
    public final int kind;

    public FactoryProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new DefaultState();
            default: {
                InitializerViewModelFactoryBuilder builder = new InitializerViewModelFactoryBuilder();
                // The creation extras are ignored; every use of the factory gets a new
                // SavedStateHandlesVM.
                Function1<CreationExtras, SavedStateHandlesVM> creator = extras -> new SavedStateHandlesVM();
                builder.addInitializer(JvmClassMappingKt.getKotlinClass(SavedStateHandlesVM.class), creator);
                return builder.build();
            }
        }
    }
}
