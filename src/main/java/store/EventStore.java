/*
 * Holds the saved events for the process: getInstance creates the store for the current
 * application, and the constructor loads the set from events.dat in the app's files directory.
 * Every change method edits the in-memory set and then rewrites the whole file with Java
 * serialization. refresh replaces the set with the file's contents. Events are matched by equals
 * and hashCode inside the set, but by name in findByName and deleteEvent.
 */
package store;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import common.BaseComponent;
import app.base.BaseApplication;
import org.aldedex.energy.events.IMyEvent;
import org.aldedex.energy.events.MyEventEntity;

/** The saved events, kept in a file of the app's own storage. */
public final class EventStore extends BaseComponent {
    private static EventStore instance;

    /** The application whose storage holds the events. */
    private final BaseApplication app;
    private final File file;
    private Set<IMyEvent> events = new HashSet<>();

    private EventStore(final BaseApplication app) {
        this.app = app;
        this.file = new File(app.getAppContext().getFilesDir(), "events.dat");
        // Loading here means the first getInstance call for an application reads the file.
        refresh();
    }

    public static synchronized EventStore getInstance() {
        final BaseApplication app = BaseApplication.getInstance();
        // A new store is made whenever the application object changes, so the store always uses
        // the current application's files directory and logger.
        if (instance == null || instance.app != app) {
            instance = new EventStore(app);
        }
        return instance;
    }

    /** The saved set itself: changes to it are kept by the next save(). */
    public Set<IMyEvent> getEvents() {
        return events;
    }

    public IMyEvent findByName(final String name) {
        for (final IMyEvent event : events) {
            if (event.getName().equals(name)) {
                return event;
            }
        }
        return null;
    }

    public IMyEvent createEvent(final String name, final int[] date, final String text) {
        return new MyEventEntity(name, date, text);
    }

    /** Saves a new event; false when an equal one is saved already. */
    public boolean addEvent(final IMyEvent event) {
        if (!events.add(event)) {
            return false;
        }
        save();
        return true;
    }

    /** Saves a new or changed event. */
    public void saveEvent(final IMyEvent event) {
        // HashSet.add keeps an existing equal element, so without the remove the changed object
        // would not replace the stored one.
        events.remove(event);
        events.add(event);
        save();
    }

    /** Deletes every event of that name; false when there was none. */
    public boolean deleteEvent(final String name) {
        boolean deleted = false;
        // The explicit iterator allows removal during the loop, and the loop keeps going, so every
        // event with that name is deleted.
        for (final Iterator<IMyEvent> it = events.iterator(); it.hasNext(); ) {
            if (it.next().getName().equals(name)) {
                it.remove();
                deleted = true;
            }
        }
        if (deleted) {
            save();
        }
        return deleted;
    }

    public void clearAll() {
        events.clear();
        save();
    }

    public synchronized void save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // A fresh HashSet copy of the current set is written, and FileOutputStream replaces
            // the file's previous contents on every save.
            out.writeObject(new HashSet<>(events));
        } catch (Exception e) {
            // A failed save is only logged, and the in-memory set keeps the change.
            app.getLogger().logError(this, e);
        }
    }

    /** Reads the saved events again; a missing or unreadable file gives none. */
    @SuppressWarnings("unchecked")
    public synchronized void refresh() {
        if (!file.exists()) {
            events = new HashSet<>();
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The cast is unchecked; the file holds what save wrote, a HashSet of events.
            events = (Set<IMyEvent>) in.readObject();
        } catch (Exception e) {
            app.getLogger().logError(this, e);
            events = new HashSet<>();
        }
    }
}
