/*
 * Describes one named payment field: its title, length limit, required flag, current text value,
 * whether a parse found it, and an optional attached View. Every constructor delegates to init,
 * which defaults to an empty value, type 0 and no sum flag. getValue reformats sum fields from
 * whole kopecks into a two-decimal string.
 */
package ru.dalnoto.qr_receipt.models;

import android.view.View;

import java.math.BigDecimal;

public class STField {
    public String name;
    public String title;
    public int maxlength = -1;
    public boolean required = false;
    public String value;
    /**
     * isSet is not touched by the constructors and starts false; STPaymentData.parse sets it.
     */
    public boolean isSet, isSum;
    public int type;
    public View formView;

    public STField(String name, String title) {
        init(name, title, -1, false, "", 0, false);
    }
    public STField(String name, String title, int maxlength) {
        init(name, title, maxlength, false, "",0, false);
    }
    public STField(String name, String title, int maxlength, boolean required) {
        init(name, title, maxlength, required, "", 0, false);
    }
    public STField(String name, String title, int maxlength, boolean required, int type) {
        init(name, title, maxlength, required, "", type, false);
    }

    public STField(String name, String title, int maxlength,
                   boolean required, String value) {
        init(name, title, maxlength, required, value, 0, false);
    }

    public STField(String name, String title, int maxlength,
                   boolean required, String value, boolean isSum) {
        init(name, title, maxlength, required, value, 0, isSum);
    }

    public STField(String name, String title, int maxlength,
                   boolean required, boolean isSum) {
        init(name, title, maxlength, required, "", 0, isSum);
    }

    private void init(String name, String title, int maxlength,
                      boolean required, String value, int type, boolean isSum) {
        this.name = name;
        this.title = title;
        this.maxlength = maxlength;
        this.required = required;
        this.value = value;
        this.type = type;
        this.isSum = isSum;
    }

    /**
     * Lowercased so that lookups by name ignore case.
     */
    public String getName() {
        return name.toLowerCase();
    }

    public String getValue() {
        String result = this.value;
        if(isSum) {
            // sums are stored in kopecks
            try {
                // The stored integer is scaled by two decimal places, so "12345" becomes 123.45
                // and prints as "123.45", with the default locale's decimal mark.
                result = String.format("%.2f",
                        BigDecimal.valueOf(Long.parseLong(result), 2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
