package unnamed;

import android.speech.tts.TextToSpeech;

import java.util.ArrayList;

/**
 * Speaks navigation texts through Android's TextToSpeech, and holds the rules JS gives for them
 * ({@link VoiceReplacement}).
 */
public class TtsPlayer {
    private static final TtsPlayer INSTANCE = new TtsPlayer();

    public final ArrayList<VoiceReplacement> replacements = new ArrayList<>();
    TextToSpeech tts;

    public static TtsPlayer getInstance() {
        return INSTANCE;
    }

    private synchronized TextToSpeech tts() {
        if (tts == null) {
            tts = new TextToSpeech(ContextHolder.getInstance().application, status -> {
            });
        }
        return tts;
    }

    /** Speaks after what is being said. */
    public void play(String text) {
        tts().speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
    }

    /** Speaks at once, cutting off what is being said. */
    public void playUrgent(String text) {
        tts().speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(text.hashCode()));
    }

    public void stop() {
        tts().stop();
    }
}
