/*
 * Finishes a stream from a shared CompletionState: it signals onComplete downstream, and the
 * finally block disposes the state's disposable even when onComplete throws.
 */
package unnamed;

public final class CompleteAndDisposeTask implements Runnable {
    public final CompletionState state;

    public CompleteAndDisposeTask(CompletionState completionState) {
        this.state = completionState;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CompletionState completionState = this.state;
        try {
            completionState.downstream.onComplete();
        } finally {
            completionState.disposable.dispose();
        }
    }
}
