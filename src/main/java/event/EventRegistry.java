package event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's registry of pushes: listeners register for a module ("family_chats", "gift",
 * "red"...), and what the server pushes for a module is posted here and handed to them on the main
 * thread. A sticky registration gets the module's last post at once.
 */
public class EventRegistry {
    private static EventRegistry instance;

    private static class Entry {
        final Object owner;
        final String module;
        final EventListener listener;

        Entry(Object owner, String module, EventListener listener) {
            this.owner = owner;
            this.module = module;
            this.listener = listener;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private final Map<String, List> lastPosts = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized EventRegistry getInstance() {
        if (instance == null) {
            instance = new EventRegistry();
        }
        return instance;
    }

    public synchronized void register(Object owner, String module, boolean sticky, EventListener listener) {
        // The same listener may be added twice, and then it gets each post twice.
        entries.add(new Entry(owner, module, listener));
        List last = lastPosts.get(module);
        // Sticky replays only a post made before registering; a null post counts as none.
        if (sticky && last != null) {
            deliver(listener, module, last);
        }
    }

    /**
     * As register, for a module whose pushes are lists; merge is the push link's own flag.
     */
    public void registerList(Object owner, String module, boolean sticky, boolean merge, EventListener listener) {
        // merge has no effect here.
        register(owner, module, sticky, listener);
    }

    /**
     * Removes every registration of the owner (a class, or an instance that registered as itself).
     */
    public synchronized void unregister(Object owner) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            // Owners are matched by identity, not equals. Walking backwards keeps the indexes
            // right while removing.
            if (entries.get(i).owner == owner) {
                entries.remove(i);
            }
        }
    }

    /**
     * Hands what was pushed for the module to its listeners.
     */
    public synchronized void post(String module, List items) {
        // The post is kept for later sticky registrations even when nobody listens now.
        lastPosts.put(module, items);
        for (Entry entry : new ArrayList<>(entries)) {
            if (entry.module.equals(module)) {
                deliver(entry.listener, module, items);
            }
        }
    }

    private void deliver(final EventListener listener, final String module, final List items) {
        // Delivery is always posted, even from the main thread, so a listener runs after register
        // or post returns. One unregistered in between still gets what was already posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onEvent(module, items);
            }
        });
    }
}
