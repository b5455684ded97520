/*
 * MarkerContract implementation with only an empty no-argument constructor.
 */
package unnamed;

public final class FlowCollectorStub implements MarkerContract {

    public FlowCollectorStub() {

    }

}
