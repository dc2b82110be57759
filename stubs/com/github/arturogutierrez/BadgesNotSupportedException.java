// A stand-in for com.github.arturogutierrez:badges (launcher icon badges), which can't be had
// here because the package registry does not serve it. Written from the app's calls only.
package com.github.arturogutierrez;

/** Checked: thrown by Badges.setBadge when the launcher has no badge support. */
public class BadgesNotSupportedException extends Exception {
}
