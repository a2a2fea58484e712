package com.soldetec.business.walk.callback;

import com.soldetec.business.walk.bean.StepData;

/**
 * What StepSensorManager tells each listener: whether the step counter could be registered, then
 * every reading (the first one after a registration is flagged).
 */
public interface StepChangeListener {
    void onSensorRegistered(boolean registered);

    void onStepDataUpdated(boolean first, StepData data);
}
