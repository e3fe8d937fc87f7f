/*
 * Callback contract that passes implementers a list of EventObjects.
 */
package com.solrerix.bistrostays.interfaces;

import com.solrerix.bistrostays.model.EventObjects;

import java.util.List;

public interface DateStateInterface {

    void updateDateStates(List<EventObjects> eventos);

}
