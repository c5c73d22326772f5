// Stand-in for Paper's ScheduledTask: only the members called here.
package io.papermc.paper.threadedregions.scheduler;

public interface ScheduledTask {

    CancelledState cancel();

    enum CancelledState {
        CANCELLED_BY_CALLER,
        CANCELLED_ALREADY,
        ALREADY_EXECUTED
    }
}
