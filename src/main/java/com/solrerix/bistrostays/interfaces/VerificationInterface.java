/*
 * Callback contract with two methods that each deliver the same five user String fields.
 */
package com.solrerix.bistrostays.interfaces;

public interface VerificationInterface {
    void FacebookVerified(String UserName, String UserId, String UserEmail, String UserFName, String UserLName);
    void GoogleVerified(String UserName, String UserId, String UserEmail,String UserFName, String UserLName);
}
