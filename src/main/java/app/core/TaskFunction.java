/*
 * An interface for a task whose run takes nothing and returns a result.
 */
package app.core;

public interface TaskFunction {
    Object run();
}
