/*
 * Holds the parsed reply of a forex endpoint: a list of currency rows plus a graph string. Gson
 * annotations bind each field to its JSON key. Rates are kept as text, so callers parse them
 * before doing arithmetic. Each row also carries a local isNepal flag that no JSON key feeds; only
 * the constructor or setNepal sets it.
 */
package com.veldenor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForexModel {

    /**
     * Stays null when the reply has no forex key, so readers must null-check it before iterating.
     */
    @SerializedName("forex")
    @Expose
    private List<Forex> forex = null;
    /**
     * Kept as an opaque string that nothing here interprets.
     */
    @SerializedName("graph")
    @Expose
    private String graph = null;

    public List<Forex> getForex() {
        return forex;
    }

    public void setForex(List<Forex> forex) {
        this.forex = forex;
    }

    public String getGraph() {
        return graph;
    }

    public void setGraph(String graph) {
        this.graph = graph;
    }

    public static class Forex {

        @SerializedName("flag_logo")
        @Expose
        private String flagLogo;
        @SerializedName("currency_name")
        @Expose
        private String currencyName;
        /**
         * The key, including its double and trailing underscores, must match the server's JSON
         * exactly, or the field stays null.
         */
        @SerializedName("currency_name__in_nepali_")
        @Expose
        private String currencyNameInNepali;
        @SerializedName("buying_rate")
        @Expose
        private String buyingRate;
        @SerializedName("selling_rate")
        @Expose
        private String sellingRate;

        private boolean isNepal = false;

        /**
         * A missing key leaves this false.
         */
        @SerializedName("add_to_forex_converter")
        @Expose
        private boolean add_to_forex_converter;

        public boolean isAdd_to_forex_converter() {
            return add_to_forex_converter;
        }

        /**
         * The booleans come in the order add_to_forex_converter, then isNepal. Swapping the two
         * arguments still compiles but flips both flags.
         */
        public Forex(String flagLogo, String currencyName, String currencyNameInNepali, String buyingRate, String sellingRate,boolean add_to_forex_converter, boolean isNepal) {
            this.flagLogo = flagLogo;
            this.currencyName = currencyName;
            this.currencyNameInNepali = currencyNameInNepali;
            this.buyingRate = buyingRate;
            this.sellingRate = sellingRate;
            this.add_to_forex_converter = add_to_forex_converter;
            this.isNepal = isNepal;
        }

        public boolean isNepal() {
            return isNepal;
        }

        public void setNepal(boolean nepal) {
            isNepal = nepal;
        }

        public void setAdd_to_forex_converter(boolean add_to_forex_converter) {
            this.add_to_forex_converter = add_to_forex_converter;
        }

        public String getFlagLogo() {
            return flagLogo;
        }

        public void setFlagLogo(String flagLogo) {
            this.flagLogo = flagLogo;
        }

        public String getCurrencyName() {
            return currencyName;
        }

        public void setCurrencyName(String currencyName) {
            this.currencyName = currencyName;
        }

        public String getCurrencyNameInNepali() {
            return currencyNameInNepali;
        }

        public void setCurrencyNameInNepali(String currencyNameInNepali) {
            this.currencyNameInNepali = currencyNameInNepali;
        }

        public String getBuyingRate() {
            return buyingRate;
        }

        public void setBuyingRate(String buyingRate) {
            this.buyingRate = buyingRate;
        }

        public String getSellingRate() {
            return sellingRate;
        }

        public void setSellingRate(String sellingRate) {
            this.sellingRate = sellingRate;
        }

    }
}
