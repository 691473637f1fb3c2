// Stand-in for Bukkit's Instrument: only the values that the plugins, their default files and the flat world name.
package org.bukkit;

public enum Instrument {
    PIANO, BASS_DRUM, SNARE_DRUM, BELL, FLUTE, CHIME, GUITAR
}
