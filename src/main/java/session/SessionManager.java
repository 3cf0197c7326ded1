package session;

/**
 * Ends the user's session.
 */
public class SessionManager {
    private static SessionManager instance;

    /**
     * Created on first use; synchronized so that every thread gets the same instance.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * Forgets where the user was: no room is open any more.
     */
    public void reset() {
        UserSession session = UserSession.getInstance();
        // 0 is the room type when no room is open.
        session.roomType = 0;
        session.inVoiceRoom = false;
        session.galnoRioOpen = false;
    }
}
