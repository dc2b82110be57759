// A stand-in for com.github.arturogutierrez:badges (launcher icon badges), which can't be had
// here because the package registry does not serve it. Written from the app's calls only.
package com.github.arturogutierrez;

import android.content.Context;

/**
 * The badge belongs to the device's launcher. This stand-in plays a launcher that supports
 * badges: it keeps the last count set in {@link #count} and never throws.
 */
public final class Badges {
    /** The count last passed to setBadge, as the launcher would show it. */
    public static volatile int count;

    private Badges() {
    }

    public static void setBadge(Context context, int count) throws BadgesNotSupportedException {
        Badges.count = count;
    }
}
