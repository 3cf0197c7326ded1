package app.ui.sendvoice;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The recording overlay's button: tells whether releasing sends or cancels and how long the
 * recording is, and its fill rises with the volume.
 */
public class WXVoiceButton extends AppCompatTextView {
    private long duration;

    public WXVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.bg_wx_voice_button);
        // Sets the text now, so it shows before the first status or duration arrives.
        showState();
    }

    public void setStatus(VoiceRecordStatus status) {
        // Selected means releasing cancels, and showState picks the text from it.
        setSelected(status == VoiceRecordStatus.PRE_CANCEL || status == VoiceRecordStatus.CANCEL);
        showState();
    }

    public void setDuration(long duration) {
        this.duration = duration;
        showState();
    }

    /**
     * The volume, 0 to 200, fills the button from the bottom.
     */
    public void setVolume(int volume) {
        // Drawable levels run from 0 to 10000, so volumes 0 to 200 times 50 cover the whole range.
        // For example, 100 gives 5000, half full.
        getBackground().setLevel(volume * 50);
    }

    public void release() {
        duration = 0;
        setSelected(false);
        setVolume(0);
        showState();
    }

    private void showState() {
        int text = isSelected() ? R.string.voice_release_to_cancel : R.string.voice_release_to_send;
        // The duration is in milliseconds and is shown as whole seconds, rounded down: 2999 shows
        // 2.
        setText(getContext().getString(text, duration / 1000));
    }
}
