package unnamed;

import androidx.core.os.CancellationSignal;
import androidx.fragment.app.SpecialEffectsController;

/**
 * One special effect (an animation) of a fragment operation: complete() tells the operation that
 * this effect, started with signal, is done.
 */
public final class OperationHandle {
    public final SpecialEffectsController.Operation operation;
    public final CancellationSignal signal;

    public OperationHandle(SpecialEffectsController.Operation operation, CancellationSignal signal) {
        this.operation = operation;
        this.signal = signal;
    }

    public void complete() {
        // signal must be the one this effect was started with. Call complete once for each effect.
        this.operation.completeSpecialEffect(this.signal);
    }
}
