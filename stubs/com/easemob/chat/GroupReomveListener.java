package com.easemob.chat;

/**
 * Stands in for EaseMob's GroupReomveListener (sic): a GroupChangeListener for the removal events.
 */
public abstract class GroupReomveListener implements GroupChangeListener {
}
