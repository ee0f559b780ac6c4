/*
 * Holds the parsed get_gold answer: a list of price rows, each with an English name, a Nepali
 * name, a price and an image, plus a graph link. Gson fills each field from the JSON key given in
 * SerializedName, and a key missing from the answer leaves its field null.
 */
package com.veldenor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the get_gold response: the prices and an optional graph URL.
 */
public class GoldModel {

    @SerializedName("gold")
    @Expose
    private List<Gold> gold = null;
    @SerializedName("graph")
    @Expose
    private String graph = null;

    public List<Gold> getGold() {
        return gold;
    }

    public String getGraph() {
        return graph;
    }

    public static class Gold {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("name_in_nepali")
        @Expose
        private String nameInNepali;
        /**
         * The price stays the text the server sent; nothing here parses it as a number.
         */
        @SerializedName("price")
        @Expose
        private String price;
        @SerializedName("image")
        @Expose
        private String image;

        public String getName() {
            return name;
        }

        public String getNameInNepali() {
            return nameInNepali;
        }

        public String getPrice() {
            return price;
        }

        public String getImage() {
            return image;
        }
    }
}
