// Stand-in for the Niagara framework: the station's clock, invoking actions on a daemon timer.
package javax.baja.sys;

import java.util.Timer;
import java.util.TimerTask;

public final class Clock
{
    public static Ticket schedulePeriodically(BComponent target, BRelTime period, Action action, BValue arg)
    {
        Ticket ticket = new Ticket(target, action, arg);
        timer.schedule(ticket, period.getMillis(), period.getMillis());
        return ticket;
    }

    public static class Ticket extends TimerTask
    {
        Ticket(BComponent target, Action action, BValue arg) { this.target = target; this.action = action; this.arg = arg; }
        public void run() { target.invoke(action, arg, null); }
        public boolean cancel() { expired = true; return super.cancel(); }
        public boolean isExpired() { return expired; }

        private final BComponent target;
        private final Action action;
        private final BValue arg;
        private volatile boolean expired;
    }

    private static final Timer timer = new Timer("Clock", true);
}
