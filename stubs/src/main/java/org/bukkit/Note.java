// Stand-in for Bukkit's Note: a natural tone in an octave.
package org.bukkit;

public class Note {
    public enum Tone { C }

    private final int octave;
    private final Tone tone;

    private Note(int octave, Tone tone) {
        this.octave = octave;
        this.tone = tone;
    }

    public static Note natural(int octave, Tone tone) {
        return new Note(octave, tone);
    }

    @Override
    public String toString() {
        return tone + " octave " + octave;
    }
}
