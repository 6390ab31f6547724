package tech.torvotec.neighborhood.api.response;

/**
 * The reply of record_my_payment_new: the common success flag and a message for the user.
 */
public class AmountCollectionResponse extends CommonResponse {
}
