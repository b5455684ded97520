/*
 * Contract for a component that holds a float progress value and can reset it.
 */
package unnamed;

public interface ProgressSource {
    /**
     * The boolean return reports the outcome of setting the value.
     */
    boolean setProgress(float f);

    float getProgress();

    void reset();
}
