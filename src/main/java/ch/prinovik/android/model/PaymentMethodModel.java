/*
 * A payment method mapped from JSON by Gson: a code, a title and a sort order, plus a transient
 * selection flag. getPaymentMethodType turns the code into a PaymentMethodType by comparing it
 * with the ApiConstants codes. The static checkNull and sort prepare a server list for display.
 */
package ch.prinovik.android.model;

import ch.prinovik.android.api.ApiConstants;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PaymentMethodModel implements Serializable {

    @SerializedName("code")
    private String code;

    @SerializedName("title")
    private String title;

    /**
     * A missing sort_order becomes 0, which sorts first.
     */
    @SerializedName("sort_order")
    private int sortOrder;

    /**
     * Transient, so it is neither read from nor written to JSON and is false after parsing.
     */
    private transient boolean selected;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public PaymentMethodType getPaymentMethodType() {
        // Returns before the switch because switching on a null String throws a
        // NullPointerException.
        if (code == null) {
            return PaymentMethodType.UNKNOWN;
        }
        // A String switch compares with equals, so case labels must be compile-time constants and
        // must be distinct, or the code does not compile.
        switch (code) {
            case ApiConstants.PAYMENT_METHOD_CODE_CREDIT_DEBIT_CARD:
                return PaymentMethodType.CREDIT_DEBIT_CARD;
            case ApiConstants.PAYMENT_METHOD_CODE_PAYPAL:
                return PaymentMethodType.PAYPAL;
            case ApiConstants.PAYMENT_METHOD_CODE_BANK_CASH:
                return PaymentMethodType.CASH;
            case ApiConstants.PAYMENT_METHOD_CODE_ANDROID_PAY:
                return PaymentMethodType.ANDROID_PAY;
            case ApiConstants.PAYMENT_METHOD_CODE_APPLE_PAY:
                return PaymentMethodType.APPLE_PAY;
            case ApiConstants.PAYMENT_METHOD_CODE_TRANSFER:
                return PaymentMethodType.TRANSFER;
            case ApiConstants.PAYMENT_METHOD_CODE_TWINT:
                return PaymentMethodType.TWINT;
            default:
                // Covers any code matching none of the constants, including a code checkNull
                // replaced with "".
                return PaymentMethodType.UNKNOWN;
        }
    }

    /**
     * Mutates in place; a null element throws a NullPointerException.
     */
    public static void checkNull(ArrayList<PaymentMethodModel> paymentMethodList) {
        if (paymentMethodList == null) {
            return;
        }
        for (PaymentMethodModel paymentMethod : paymentMethodList) {
            if (paymentMethod.code == null) {
                paymentMethod.code = "";
            }
            if (paymentMethod.title == null) {
                paymentMethod.title = "";
            }
        }
    }

    /**
     * Sorts the list in place by sort order, lowest first.
     */
    public static void sort(ArrayList<PaymentMethodModel> paymentMethodList) {
        // Collections.sort is stable, so equal orders keep the server's sequence: orders 2, 0, 2
        // end as the 0 entry, then the two 2 entries in their original order; a null list throws.
        Collections.sort(paymentMethodList, new Comparator<PaymentMethodModel>() {
            @Override
            public int compare(PaymentMethodModel first, PaymentMethodModel second) {
                // Integer.compare gives the sign directly, without the overflow a subtraction
                // could cause.
                return Integer.compare(first.sortOrder, second.sortOrder);
            }
        });
    }

    public enum PaymentMethodType {
        CREDIT_DEBIT_CARD, PAYPAL, CASH, ANDROID_PAY, APPLE_PAY, TRANSFER, TWINT, UNKNOWN
    }
}
