// Stand-in for RecyclerView's DefaultItemAnimator with the setDelayAnimations(boolean) the chat
// calls; it replaces the served class and finishes every animation at once.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends SimpleItemAnimator {
    private boolean delayAnimations = true;

    // Whether moves wait for removals to end; with every animation ending at once nothing waits.
    public void setDelayAnimations(boolean delayAnimations) {
        this.delayAnimations = delayAnimations;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Removal is reported finished at once, and false is returned. The library's
        // DefaultItemAnimator instead queues a fade-out and returns true.
        dispatchRemoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        dispatchAddFinished(holder);
        return false;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    // Nothing is ever pending: each animation finished when it was asked for.
    @Override
    public void runPendingAnimations() {
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
    }

    @Override
    public void endAnimations() {
    }

    @Override
    public boolean isRunning() {
        return false;
    }
}
