package com.yy.ourtimes.util.schedule;

/**
 * Counts events and delivers the accumulated count on each flush
 */
public abstract class BatchedTask extends DebouncedTask {
    private int pendingCount = 0;

    /**
     * No minInterval, so counts are delivered exactly interval after the first add of a batch.
     */
    public BatchedTask(long interval) {
        super(interval);
    }

    public void add() {
        add(1);
    }

    public void add(int count) {
        pendingCount += count;
        trigger();
    }

    @Override
    protected void onFlush() {
        // The count is delivered on the main thread and then zeroed. An add(0) still schedules a
        // delivery.
        deliver(pendingCount);
        pendingCount = 0;
    }

    /**
     * Delivery the batched times
     *
     * @param count The times delivered
     */
    protected abstract void deliver(int count);
}
