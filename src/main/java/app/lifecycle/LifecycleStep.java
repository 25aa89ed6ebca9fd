/*
 * A deferred delegate call, with getState giving its numeric state.
 */
package app.lifecycle;

public interface LifecycleStep {
    void execute();
    int getState();
}
