/*
 * Holder that EventSorter fills: energy is null until prepareEvents runs, and stays null when none
 * could be built.
 */
package eventmodel;

import org.aldedex.energy.events.IMyEvent;
import org.aldedex.energy.matrix.EventEnergy;

/** A listed event and, once prepared, its energy matrix. */
public class EventItem {
    public final IMyEvent event;
    public EventEnergy energy;

    public EventItem(final IMyEvent event) {
        this.event = event;
    }
}
