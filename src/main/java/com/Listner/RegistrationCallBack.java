package com.Listner;

import com.model.EventModel;

/**
 * Outcome of registering the user for an event: true when the registration went through.
 */
public interface RegistrationCallBack {

    /**
     * Despite its name, message holds the true/false outcome, not text.
     */
    void onRegistrationComplete(boolean message, EventModel event);
}
