/*
 * Receives a buffer of short samples with an accompanying length value.
 */
package unnamed;

public interface ShortSampleListener {
    void onSamples(short[] samples, int length);
}
