/*
 * Callback for progress updates with a value and an object, plus completion.
 */
package unnamed;

public interface ProgressListener {

    void onUpdate(int progress, Object listener);

    void onComplete();

}
