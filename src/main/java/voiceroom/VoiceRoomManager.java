package voiceroom;

/**
 * Holds the voice of the voice room the user is in.
 */
public class VoiceRoomManager {
    private static final Controller controller = new Controller();

    public static Controller getController() {
        return controller;
    }

    /**
     * Whether the room's voice runs; starting or resuming it makes it run.
     */
    public static class Controller {
        private boolean voiceActive;

        public boolean isVoiceActive() {
            return voiceActive;
        }

        public void startVoice() {
            voiceActive = true;
        }

        public void resumeVoice() {
            voiceActive = true;
        }
    }
}
