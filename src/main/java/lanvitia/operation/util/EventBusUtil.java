/*
 * Wraps the default greenrobot EventBus in one shared instance. register and unregister first
 * check the bus, so repeated calls are harmless. post hands events straight to the same default
 * bus.
 */
package lanvitia.operation.util;

import de.greenrobot.event.EventBus;

/**
 * Singleton wrapper around the default EventBus.
 */
public class EventBusUtil {
    private static EventBusUtil mInstance;
    /**
     * This is the process-wide default bus, so subscribers registered directly on
     * EventBus.getDefault receive these posts too.
     */
    private final EventBus mEventBus = EventBus.getDefault();

    private EventBusUtil() {
    }

    public static synchronized EventBusUtil getInstance() {
        if (mInstance == null) {
            mInstance = new EventBusUtil();
        }
        return mInstance;
    }

    public void register(Object subscriber) {
        // EventBus throws when a subscriber registers twice, so an already registered object is
        // skipped.
        if (!mEventBus.isRegistered(subscriber)) {
            mEventBus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        // Unregistering an object that was never registered does nothing here.
        if (mEventBus.isRegistered(subscriber)) {
            mEventBus.unregister(subscriber);
        }
    }

    public void post(Object event) {
        mEventBus.post(event);
    }
}
