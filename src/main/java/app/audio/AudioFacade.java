/*
 * Gives callers one entry point for sound, with no state of its own: playback calls go to the
 * shared AudioPlayer and recording calls go to the shared AudioRecorder.
 */
package app.audio;

public class AudioFacade {
    private AudioFacade(){

    }

    private static class FacadeHolder{
        /**
         * Created when FacadeHolder is first touched, which is the first getInstance call.
         */
        static AudioFacade INSTANCE = new AudioFacade();
    }

    public static AudioFacade getInstance(){
        return FacadeHolder.INSTANCE;
    }

    /**
     * @param name
     * @param loop
     * @param state
     */
    public void playAsset(String name, boolean loop, int state) {
        AudioPlayer.getInstance().playAsset( name,loop, state);
    }

    /**
     * @param url
     * @param repeat
     * @param listener
     */
    public void playUrl( String url, boolean repeat, AudioPlayer.PlaybackListener listener){
        // Uses state 1, the lowest level, so the call is dropped while a higher level is active;
        // e.g. after playAsset with state 2, this plays nothing until the level falls back to 1.
        AudioPlayer.getInstance().play(url, repeat, 1, listener);
    }

    public void playUrlNoLoop( String url,  final AudioPlayer.PlaybackListener listener){
        playUrl(url, false, listener);
    }

    public void stopAudio(){
        AudioPlayer.getInstance().stopPlayer();
    }

    public boolean isAudioPlaying(){
        return AudioPlayer.getInstance().isPlaying();
    }

    public void release(){
        AudioPlayer.getInstance().release();
    }

    public AudioPlayer getPlayer(){
        return AudioPlayer.getInstance();
    }

    public void startRecording(String dir, AudioRecorder.RecordListener listener){
        // Directory and listener are set before startRecord, which starts nothing without a
        // directory and reports to whichever listener is set when it runs.
        AudioRecorder.getInstance().setAudioDir(dir);
        AudioRecorder.getInstance().setListener(listener);
        AudioRecorder.getInstance().startRecord();
    }

    public void stopRecording(){
        AudioRecorder.getInstance().stopRecord();
    }

    public boolean isRecording() {
        return AudioRecorder.getInstance().isRecording();
    }

    public void releaseRecorder(){
        AudioRecorder.getInstance().releaseRecorder();
    }

}
