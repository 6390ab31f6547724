package tech.torvotec.neighborhood.activities.payment;

/**
 * One payment as entered in PaymentDialog. AmountCollectionTask picks the fields it sends by
 * paymentModeIndex (the position in R.array.payment_mode); referenceNumber goes out as the
 * reference, cheque or other-mode number of that mode.
 */
public class AmountModel {

    /**
     * The id of the due (TransactionDetailsItem) being paid.
     */
    private int collectionId;
    private int amountPaid;
    /**
     * "yyyy-MM-dd".
     */
    private String paymentDate;
    private String referenceNumber;
    private String paymentMode;
    /**
     * "" when no bank is chosen.
     */
    private String bankName;
    private int paymentModeIndex;

    public int getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public int getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(int amountPaid) {
        this.amountPaid = amountPaid;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getPaymentModeIndex() {
        return paymentModeIndex;
    }

    public void setPaymentModeIndex(int paymentModeIndex) {
        this.paymentModeIndex = paymentModeIndex;
    }

    /**
     * PaymentDialog logs the model through this before sending it.
     */
    @Override
    public String toString() {
        return "AmountModel{" +
                "collectionId=" + collectionId +
                ", amountPaid=" + amountPaid +
                ", paymentDate='" + paymentDate + '\'' +
                ", referenceNumber='" + referenceNumber + '\'' +
                ", paymentMode='" + paymentMode + '\'' +
                ", bankName='" + bankName + '\'' +
                ", paymentModeIndex=" + paymentModeIndex +
                '}';
    }
}
