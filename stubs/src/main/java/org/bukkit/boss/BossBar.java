// Stand-in for Bukkit's BossBar: a titled bar with a progress from 0 to 1 shown to its players.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {
    private final String title;
    private final List<Player> players = new ArrayList<>();
    private double progress = 1.0;

    public BossBar(String title) {
        this.title = title;
    }

    public void addPlayer(Player player) {
        // A player added twice is kept twice and sees each later change twice, whereas Bukkit
        // holds a bar's players as a set.
        players.add(player);
        player.show("boss bar shown, progress " + progress + ": " + title);
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        if (progress < 0.0 || progress > 1.0) {
            throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        }
        this.progress = progress;
        players.forEach(p -> p.show("boss bar progress " + progress + ": " + title));
    }

    public void removeAll() {
        players.forEach(p -> p.show("boss bar removed: " + title));
        players.clear();
    }
}
