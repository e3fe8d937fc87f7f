/*
 * Callback contract that passes implementers a property id as a String.
 */
package com.solrerix.bistrostays.interfaces;

public interface NewPropertyIdInterface {
    void propertyIdSet(String propertyId);
}
