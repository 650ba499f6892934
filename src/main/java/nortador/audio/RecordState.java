/*
 * Five states an audio recording can be in, including ERROR for failures.
 */
package nortador.audio;

public enum RecordState {
    INITIALIZING,
    READY,
    RECORDING,
    ERROR, 
    STOPPED; 
}
