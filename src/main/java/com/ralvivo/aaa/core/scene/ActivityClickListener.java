package com.ralvivo.aaa.core.scene;

public interface ActivityClickListener {
    void onActivityClick(ActivityData activityData);
}
