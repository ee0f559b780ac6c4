/*
 * Holds the parsed quotes reply as a list of entries. Each entry has a person's name, a saying and
 * an untyped images value, bound by Gson keys.
 */
package com.veldenor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuoteModel {

    /**
     * This is null when the reply lacks quotes.
     */
    @SerializedName("quotes")
    @Expose
    private List<Quote> quotes = null;

    public List<Quote> getQuotes() {
        return quotes;
    }

    public void setQuotes(List<Quote> quotes) {
        this.quotes = quotes;
    }

    public class Quote {

        @SerializedName("person_name")
        @Expose
        private String personName;
        @SerializedName("saying")
        @Expose
        private String saying;

        /**
         * Typed as Object, so Gson keeps whatever JSON shape arrives here. Callers must check its
         * runtime type.
         */
        @SerializedName("images")
        @Expose
        private Object images;

        public String getPersonName() {
            return personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public String getSaying() {
            return saying;
        }

        public void setSaying(String saying) {
            this.saying = saying;
        }

        public Object getImages() {
            return images;
        }

        /**
         * The cast accepts only a String or null; any other type throws ClassCastException.
         */
        public void setImages(Object images) {
            this.images = (String) images;
        }

    }
}
