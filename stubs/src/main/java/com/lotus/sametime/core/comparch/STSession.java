// Stand-in for the Lotus Sametime client toolkit (STSession), which no registry serves.
// The community server itself can't be had; see CommunityService for what login does here.
package com.lotus.sametime.core.comparch;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.lotus.sametime.community.CommunityService;

/**
 * A named toolkit session holding its components by name ("STBase" is the community service).
 * Names are unique among the sessions not yet stopped.
 */
public class STSession {
    private static final Set names = new HashSet();

    private final String name;
    private final Map components = new HashMap();
    private boolean active;

    public STSession(String name) throws DuplicateObjectException {
        synchronized (names) {
            if (!names.add(name)) {
                throw new DuplicateObjectException("A session named " + name + " already exists");
            }
        }
        this.name = name;
    }

    public void loadAllComponents() {
        components.put("STBase", new CommunityService());
    }

    public Object getCompApi(String componentName) {
        return components.get(componentName);
    }

    public void start() {
        active = true;
    }

    public void stop() {
        active = false;
        synchronized (names) {
            names.remove(name);
        }
    }

    public boolean isActive() {
        return active;
    }
}
