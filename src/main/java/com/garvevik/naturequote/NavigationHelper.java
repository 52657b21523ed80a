package com.garvevik.naturequote;

/**
 * Decides whether a screen can navigate Up to a parent screen.
 */
public class NavigationHelper {

    /**
     * Whether one of the activity's parent screens is a class the app holds.
     *
     * @param style The navigation style of the app; every style treats a held parent class alike.
     */
    public boolean isParentReachable(AndromoActivity activity, String style) {
        for (String className : activity.getParentClassNamesArray()) {
            try {
                Class.forName(className);
                return true;
            } catch (ClassNotFoundException e) {
                // Not part of this app, try the next one.
            }
        }
        return false;
    }
}
