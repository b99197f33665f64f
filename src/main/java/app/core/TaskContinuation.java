package app.core;

/**
 * What a coroutine body resumes when it ends. CoroutineLambda and LaunchedJob are ones.
 */
public interface TaskContinuation {
}
