/*
 * Computes a value on first request and keeps it. The shared KIND_TWO object marks the value as
 * not yet computed.
 */
package unnamed;

import java.io.Serializable;

import kotlin.Lazy;

public final class LazyValue implements Lazy, Serializable {
	public ValueProvider initializer;
	public Object value;

	@Override
	public final Object getValue() {
		if (this.value == ProfileInstallerHelper.KIND_TWO) {
			ValueProvider valueProvider = this.initializer;
			// Throws NullPointerException if the initializer is already gone while the value is
			// still unset.
			valueProvider.getClass();
			this.value = valueProvider.getValue();
			// Dropping the initializer after the first computation leaves the stored value as the
			// only state.
			this.initializer = null;
		}
		return this.value;
	}

	@Override
	public final String toString() {
		// Prints the value only once it exists, so calling toString never triggers the
		// computation.
		if (this.value != ProfileInstallerHelper.KIND_TWO) {
			return String.valueOf(getValue());
		}
		return "Lazy value not initialized yet.";
	}

	/**
	 * True once the value has been computed.
	 */
	@Override
	public final boolean isInitialized() {
		return this.value != ProfileInstallerHelper.KIND_TWO;
	}
}
