package voiceroom;

import com.app.model.RuntimeData;

import app.rtc.ChannelConfig;
import videoengine.VideoEngineManager;

/**
 * Holds the voice of the voice room the user is in.
 */
public class VoiceRoomManager {
    /**
     * One controller for the whole app; the room id lives only in memory.
     */
    private static final Controller controller = new Controller();

    public static Controller getController() {
        return controller;
    }

    /**
     * The voice of the room the user is in: starting or resuming it joins the room's channel
     * through the RTC engine, and it runs while the engine is in the channel. Leaving the room
     * leaves the channel.
     */
    public static class Controller {
        private int roomId;

        /**
         * The voice room the user is in, or 0 for none.
         */
        public void setRoom(int roomId) {
            this.roomId = roomId;
            // Only a move to no room leaves the channel, and only while the engine is in one.
            // Setting another room keeps the current channel.
            if (roomId == 0 && isVoiceActive()) {
                VideoEngineManager.instance().getWorker().leaveChannel();
            }
        }

        public int getRoomId() {
            return roomId;
        }

        public boolean isVoiceActive() {
            return VideoEngineManager.instance().isJoined();
        }

        public void startVoice() {
            // With no room set, nothing is joined.
            if (roomId == 0) {
                return;
            }
            ChannelConfig channel = new ChannelConfig();
            // The channel is named after the room id: room 123 joins channel "123". The uid is the
            // current user's id.
            channel.channelName = String.valueOf(roomId);
            channel.uid = RuntimeData.getInstance().getUser().getId();
            // getWorker starts the engine first if it is not running.
            VideoEngineManager.instance().getWorker().joinChannel(channel);
        }

        public void resumeVoice() {
            // Same as startVoice: joins the room's channel again.
            startVoice();
        }
    }
}
