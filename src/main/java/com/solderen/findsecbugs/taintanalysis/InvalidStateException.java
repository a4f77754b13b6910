/*
 * Unchecked exception carrying no message or fields of its own.
 */
package com.solderen.findsecbugs.taintanalysis;

public class InvalidStateException extends RuntimeException {
}
