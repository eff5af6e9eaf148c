/*
 * Plain record for one saved QR code: a display name, recipient, sum, the raw QR text and an md5
 * string. The constructor always sets type to TYPE_PAYMENT, and id stays 0 until something assigns
 * it.
 */
package ru.dalnoto.qr_receipt.models;

public class QRRecord {
    public static final int TYPE_PAYMENT = 1;

    public long id;
    public int type;
    public String name;
    public String recipient;
    public String sum;
    public String qr_data;
    public String md5;

    public QRRecord(String name, String recipient, String sum, String qr_data, String md5) {
        init(name, recipient, sum, qr_data, md5);
    }

    private void init(String name, String recipient, String sum, String qr_data, String md5) {
        this.type = TYPE_PAYMENT;
        this.name = name;
        this.recipient = recipient;
        this.sum = sum;
        this.qr_data = qr_data;
        this.md5 = md5;
    }
}
