/*
 * Carries a QR code string and a success flag from a JSON reply; the getter returns only part of
 * the stored string.
 */
package tech.torvotec.neighborhood.api.response;

import com.google.gson.annotations.SerializedName;

public class QrCodeResponse {

    @SerializedName("QRCode")
    private String qRCode;

    @SerializedName("success")
    private boolean success;

    public void setQRCode(String qRCode) {
        this.qRCode = qRCode;
    }

    /**
     * Splits on commas and returns the second piece, trimmed: "head, body" gives "body" and
     * "a,b,c" gives "b". If there is no comma, an ArrayIndexOutOfBoundsException is thrown.
     */
    public String getQRCode() {
        return qRCode.split(",")[1].trim();
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return
                "QrCodeResponse{" +
                        "qRCode = '" + qRCode + '\'' +
                        ",success = '" + success + '\'' +
                        "}";
    }
}
