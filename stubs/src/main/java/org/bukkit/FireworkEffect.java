// Stand-in for Bukkit's FireworkEffect: a ball burst in the colours that the builder was given.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public class FireworkEffect {
    private final List<Color> colors;

    private FireworkEffect(List<Color> colors) {
        this.colors = colors;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "BALL " + colors;
    }

    public static class Builder {
        private final List<Color> colors = new ArrayList<>();

        public Builder withColor(Color color) {
            colors.add(color);
            return this;
        }

        public FireworkEffect build() {
            return new FireworkEffect(List.copyOf(colors));
        }
    }
}
