/*
 * An abstract coroutine body that keeps its arity and the continuation it completes; subclasses
 * build the running instance and run it.
 */
package app.core;

/**
 * Base of coroutine bodies: create builds the instance that runs, invokeSuspend runs it.
 */
public abstract class CoroutineLambda implements TaskContinuation {
    public final int arity;
    public final TaskContinuation completion;

    protected CoroutineLambda(int arity, TaskContinuation completion) {
        this.arity = arity;
        this.completion = completion;
    }

    public abstract TaskContinuation create(Object value, TaskContinuation continuation);

    public abstract Object invokeSuspend(Object result);
}
