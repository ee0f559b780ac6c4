/*
 * Holds the parsed get_numbers answer as a list of name and phone pairs, both kept as text; the
 * list stays null when the answer has no numbers key.
 */
package com.veldenor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the get_numbers response.
 */
public class NumberModel {

    @SerializedName("numbers")
    @Expose
    private List<Number> numbers = null;

    public List<Number> getNumbers() {
        return numbers;
    }

    public static class Number {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("phone")
        @Expose
        private String phone;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
