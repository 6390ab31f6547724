/*
 * Has no fields, so Gson reading into it keeps no JSON key.
 */
package tech.torvotec.neighborhood.api.response;

public class IntercomResponse {
}
