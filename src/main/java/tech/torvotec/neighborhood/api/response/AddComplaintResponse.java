package tech.torvotec.neighborhood.api.response;

/**
 * The reply of register_complaint: the plain success flag and message of CommonResponse.
 */
public class AddComplaintResponse extends CommonResponse {
}
