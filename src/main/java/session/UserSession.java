package session;

/**
 * Where the user is now: the type of room, and whether a voice room or the family chat is open.
 */
public class UserSession {
    private static UserSession instance;

    /**
     * The fields are public so SessionManager can reset them; the getters read the same values.
     */
    public int roomType;
    public boolean inVoiceRoom;
    public boolean galnoRioOpen;

    /**
     * Created on first use; synchronized so that every thread shares one instance.
     */
    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public int getRoomType() {
        return roomType;
    }

    public boolean isInVoiceRoom() {
        return inVoiceRoom;
    }

    public boolean isInGalnoRioOpen() {
        return galnoRioOpen;
    }
}
