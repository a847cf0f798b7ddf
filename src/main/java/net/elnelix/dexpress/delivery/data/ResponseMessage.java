package net.elnelix.dexpress.delivery.data;

/**
 * Server answer to a delivery action (follow, validate, undeliver, reject). The app only checks
 * that an answer came back, so no field of it is read.
 */
public class ResponseMessage {
}
