/*
 * Two currencies, each supplying its code, display symbol, Font Awesome class, plan id prefix,
 * self-hosted price text, zero balance text and receipt formatting; fromSymbol maps a symbol back
 * to its constant. USD receipts show two decimal places and INR receipts whole numbers.
 */
package com.torlatro.commons.enums;

public enum Currency {
    USD {
        @Override
        public String getCode() {
            return "USD";
        }

        @Override
        public String getSymbol() {
            return "$";
        }

        @Override
        public String getFontAwesomeClass() {
            return "fa-usd";
        }

        @Override
        public String getPlanIdPrefix() {
            return "";
        }

        @Override
        public String getSelfHostedPriceDIY() {
            return "3,999+";
        }

        @Override
        public String formatAmountForReceipts(String amount) {
            // Throws NumberFormatException for text that is not a number; "12.5" becomes "12.50".
            return String.format("%.2f", Float.parseFloat(amount));
        }

        @Override
        public String formatAmountForReceipts(float amount) {
            return String.format("%.2f", amount);
        }

        @Override
        public String getZeroBalanceAmount() {
            return "0.00";
        }
    },

    INR {
        @Override
        public String getCode() {
            return "INR";
        }

        @Override
        public String getSymbol() {
            return "\u20b9";
        }

        @Override
        public String getFontAwesomeClass() {
            return "fa-inr";
        }

        @Override
        public String getPlanIdPrefix() {
            return "INR_";
        }

        @Override
        public String getSelfHostedPriceDIY() {
            return "265,260+";
        }

        @Override
        public String formatAmountForReceipts(String amount) {
            // Returns the text unchanged, with no parsing, unlike the float overload.
            return amount;
        }

        @Override
        public String formatAmountForReceipts(float amount) {
            // The int cast drops the fraction toward zero: 12.9 gives "12", -3.7 gives "-3".
            return String.valueOf((int) amount);
        }

        @Override
        public String getZeroBalanceAmount() {
            return "0";
        }
    };

    /**
     * Each constant overrides every abstract method below, so a new constant must supply all
     * eight.
     */
    public abstract String getCode();

    public abstract String getSymbol();

    public abstract String getFontAwesomeClass();

    public abstract String getPlanIdPrefix();

    public abstract String getSelfHostedPriceDIY();

    public abstract String formatAmountForReceipts(String amount);

    public abstract String formatAmountForReceipts(float amount);

    public abstract String getZeroBalanceAmount();

    /**
     * Exact, case-sensitive match on getSymbol; the first constant in declaration order that
     * matches wins.
     */
    public static Currency fromSymbol(String symbol) {
        for (Currency t : values()) {
            if (t.getSymbol().equals(symbol)) {
                return t;
            }
        }
        // Any unknown symbol, null included, ends here rather than returning null.
        throw new IllegalStateException("Cannot identify " + symbol + " as a currency symbol");
    }
}
