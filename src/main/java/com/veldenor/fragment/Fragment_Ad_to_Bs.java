/*
 * Converts a Gregorian date, picked in three spinners, into a Bikram Sambat date and shows it as
 * text. onCreateView fills the shared static lists in DatesLists with years, months and days in
 * both English and Nepali digits. It then gives the spinners the English or the Nepali lists,
 * depending on the current language. When convert is pressed, the selected positions are turned
 * back into numbers and passed to the date converter. The result's year, month name, day and
 * weekday are then joined into one line.
 */
package com.veldenor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import com.hornet.dateconverter.DateConverter;
import com.hornet.dateconverter.Model;
import com.hornet.dateconverter.Utils;
import com.veldenor.LocaleManager;
import com.veldenor.R;
import com.veldenor.Util.DatesLists;

public class Fragment_Ad_to_Bs extends Fragment {

    Button convert;
    TextView result;
    Context context;
    AppCompatSpinner adYearSpinner, adMonthSpinner, adDaySpinner;
    LocaleManager localeManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Created here because it needs the context; both onCreateView and the click handler ask
        // it for the language.
        localeManager = new LocaleManager(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_ad_to_bs, container, false);

        convert = v.findViewById(R.id.convert);
        result = v.findViewById(R.id.result);

        adYearSpinner = v.findViewById(R.id.ad_year_spinner);
        adMonthSpinner = v.findViewById(R.id.ad_month_spinner);
        adDaySpinner = v.findViewById(R.id.ad_day_spinner);

        // The lists in DatesLists are static and shared. They are cleared before filling, or each
        // new view would append another full set to them.
        DatesLists.adYearsInEnglish.clear();
        DatesLists.adMonthsEnglish.clear();
        DatesLists.adDaYEnglish.clear();

        DatesLists.adYearsInNepali.clear();
        DatesLists.adMonthsNepali.clear();
        DatesLists.adDaYNepali.clear();


        // Years run from 2033 down to 1913, 121 entries. Both year lists are filled in this same
        // loop, so the same position holds the same year in each list.
        for (int i = 2033; i >= 1913; i--) {
            DatesLists.adYearsInEnglish.add(i + "");
            DatesLists.adYearsInNepali.add(Model.getYearInNepali(i, context));
        }

        for (int i = 1; i <= 12; i++) {
            DatesLists.adMonthsEnglish.add(i + "");
            DatesLists.adMonthsNepali.add(Model.getYearInNepali(i, context));
        }


        for (int i = 1; i <= 31; i++) {
            DatesLists.adDaYEnglish.add(i + "");
            DatesLists.adDaYNepali.add(Model.getDayInNepali(i, context));
        }

        ArrayAdapter<String> adYearAdapter, adMonthAdapter, adDaySpinnerAdapter;

        // The click handler repeats this same language test, so the way a selection is read
        // matches the lists that are shown.
        if (localeManager.getLanguage().equals("en")) {
            adYearAdapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_list_item_1, DatesLists.adYearsInEnglish);
            // The month spinner shows the written-name lists, not the numeric ones built above.
            // Only its position is read later.
            adMonthAdapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_list_item_1, DatesLists.adMonthsEnglishWritten);
            adDaySpinnerAdapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_list_item_1, DatesLists.adDaYEnglish);
            adYearSpinner.setAdapter(adYearAdapter);
            adMonthSpinner.setAdapter(adMonthAdapter);
            adDaySpinner.setAdapter(adDaySpinnerAdapter);


        } else {

            adYearAdapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_list_item_1, DatesLists.adYearsInNepali);
            adMonthAdapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_list_item_1, DatesLists.adMonthsNepaliWritten);
            adDaySpinnerAdapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_list_item_1, DatesLists.adDaYNepali);
            adYearSpinner.setAdapter(adYearAdapter);
            adMonthSpinner.setAdapter(adMonthAdapter);
            adDaySpinner.setAdapter(adDaySpinnerAdapter);
        }


        convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adYear, adMonth, adDay;

                if (localeManager.getLanguage().equals("en")) {

                    adYear = Integer.parseInt((String) adYearSpinner.getSelectedItem());
                    // The month number comes from the position, so position 0 gives month 1. The
                    // written month list must therefore run January first.
                    adMonth = adMonthSpinner.getSelectedItemPosition() + 1;
                    adDay = adDaySpinner.getSelectedItemPosition();
                } else {
                    // The Nepali year label can't be parsed as a number, so the position is looked
                    // up in the English list, which is aligned with it. For example, position 0
                    // gives 2033.
                    adYear = Integer.parseInt(DatesLists.adYearsInEnglish.get(adYearSpinner.getSelectedItemPosition()));
                    adMonth = adMonthSpinner.getSelectedItemPosition() + 1;
                    adDay = adDaySpinner.getSelectedItemPosition();
                }

                // Spinner positions start at 0, so position 0 becomes day 1.
                adDay = adDay + 1;
                DateConverter dateConverter = new DateConverter();
                // The day list always runs from 1 to 31, whatever the month. Any exception thrown
                // by the conversion or by the lookups below ends in the catch and its fixed
                // message.
                try {

                    Model date = dateConverter.getNepaliDate(adYear, adMonth, adDay);
                    String year = Model.getYearInNepali(date.getYear(), context);
                    String datemonth = getResources().getString(DateConverter.getNepaliMonthString(date.getMonth()));
                    String dateday = Model.getDayInNepali(date.getDay(), context);
                    String dayofweek = getResources().getString(Utils.getNepaliDayOfWeek(date.getDayOfWeek()));
                    String finalResult = year + " " + datemonth + " " + dateday + " " + dayofweek;
                    result.setText(finalResult);
                } catch (Exception e) {
                    result.setText("Date our of range");
                }
            }
        });


        return v;
    }

}
