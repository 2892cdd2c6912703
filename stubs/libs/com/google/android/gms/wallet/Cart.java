/*
 * Stand-in for com.google.android.gms.wallet.Cart (legacy Android Pay API of play-services-wallet,
 * not served here). Only what CreateOrderSummaryFragment calls: the builder.
 */
package com.google.android.gms.wallet;

public final class Cart {

    private String currencyCode;
    private String totalPrice;

    private Cart() {
    }

    public static Builder newBuilder() {
        return new Cart().new Builder();
    }

    public final class Builder {

        private Builder() {
        }

        public Builder setCurrencyCode(String currencyCode) {
            Cart.this.currencyCode = currencyCode;
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            Cart.this.totalPrice = totalPrice;
            return this;
        }

        public Cart build() {
            return Cart.this;
        }
    }
}
