package app.ads2;

public final class TimedAction {
    public A7.B0_2 job;
    public final p7.a_2 action;

    public TimedAction(long delay, TimedActionCallback action) {
        this.action = action;
    }
}
