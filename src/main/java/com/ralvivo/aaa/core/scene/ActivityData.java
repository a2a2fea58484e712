package com.ralvivo.aaa.core.scene;

/**
 * An activity entry that a scene page shows and the app is told of when it is clicked.
 */
public class ActivityData {
}
