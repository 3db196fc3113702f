/*
 * Bridges ReviewTask to blocking code and builds tasks that are already settled. await returns at
 * once for a finished task; otherwise it registers a BlockingLatch as both success and failure
 * listener on TaskExecutors.CALLBACK_EXECUTOR, waits on it, and reads the outcome through
 * getResult, which returns the result or wraps the task's exception in ExecutionException.
 * forResult and forException fill a TaskCompletionSource before returning it.
 */
package app.tasks;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import app.common.Preconditions2;

public final class TaskUtils {

    // Blocks the calling thread until the task completes, then returns its result.
    public static <ResultT> ResultT await(ReviewTask<ResultT> ReviewTask)
            throws ExecutionException, InterruptedException {

        Preconditions2.checkNotNull(ReviewTask, "Task must not be null");

        // A task that has already finished is unwrapped at once, with no latch or listeners.
        if (ReviewTask.isComplete()) {
            return (ResultT) getResult(ReviewTask);
        }

        BlockingLatch blockingLatch = new BlockingLatch(null);

        // The latch listens for both outcomes so it is released however the task ends.
        addCallbacks(ReviewTask, blockingLatch);
        blockingLatch.await();
        return (ResultT) getResult(ReviewTask);
    }

    public static ReviewTask forException(Exception exception) {
        TaskCompletionSource exceptionSource = new TaskCompletionSource();
        exceptionSource.setException(exception);
        return exceptionSource;
    }

    public static ReviewTask forResult(Object object) {
        TaskCompletionSource resultSource = new TaskCompletionSource();
        resultSource.setResult(object);
        return resultSource;
    }

    private static Object getResult(ReviewTask task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw new ExecutionException(task.getException());
    }

    private static void addCallbacks(ReviewTask ReviewTask, OnCompleteListener onCompleteListener) {
        Executor parallelExecutor = TaskExecutors.CALLBACK_EXECUTOR;
        ReviewTask.addOnSuccessListener(parallelExecutor, onCompleteListener);
        ReviewTask.addOnFailureListener(parallelExecutor, onCompleteListener);
    }
}
