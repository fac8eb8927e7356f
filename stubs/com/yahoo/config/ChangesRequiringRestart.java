// Stand-in for the config library: only the members that TranslogserverConfig uses.
package com.yahoo.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The changes between two configs of one definition that the process using it must restart for.
 */
public class ChangesRequiringRestart {

    private final String name;
    private final List<String> changes = new ArrayList<>();

    public ChangesRequiringRestart(String name) {
        this.name = name;
    }

    /** Records a change of the field when the two values differ. */
    public void compare(LeafNode<?> from, LeafNode<?> to, String fieldName, String comment) {
        if (!from.equals(to)) {
            changes.add(name + "." + fieldName + " has changed from " + from + " to " + to + ": "
                    + comment.replace('\n', ' '));
        }
    }

    public boolean needsRestart() {
        return !changes.isEmpty();
    }

    /** One line per change. */
    @Override
    public String toString() {
        return String.join("\n", changes);
    }
}
